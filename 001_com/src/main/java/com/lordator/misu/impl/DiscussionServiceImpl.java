/*
 * Service for Discussion records. Both added methods forward a single theme key to ITDBMgr, one to
 * list that theme's discussions and one to delete them, and return its result unchanged.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.DiscussionService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.Discussion;

import java.util.List;

public class DiscussionServiceImpl extends VDataServiceImpl<Discussion> implements DiscussionService {

	@Override
	public List<Discussion> doSelectDissSByThemeKey(Long timeKey) {
		// The parameter named timeKey is passed on as the theme key.
		return ITDBMgr.doSelectDissSByThemeKey(timeKey);
	}

    @Override
    public boolean doDeleteThemeDiscussions(long themeKey) {
        return ITDBMgr   .doDeleteThemeDiscussions(themeKey);
    }
}
