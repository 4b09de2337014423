/*
 * Storage contract for Discussion records that adds a lookup of discussions by theme key and a
 * bulk delete of one theme's discussions.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.Discussion;

import java.util.List;

public interface DiscussionService extends VDataService<Discussion> {
	
	List<Discussion> doSelectDissSByThemeKey(Long themeKey);
	
	boolean doDeleteThemeDiscussions(long themeKey);
}
