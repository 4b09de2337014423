/*
 * Storage contract for GroupS records that adds full listing, key-only listing, and deletion and
 * single lookup by group key.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.GroupS;

import java.util.List;

public interface GroupService extends VDataService<GroupS> {

	List<GroupS> getGroupSList();

	List<Long> getGroupSKeyList();

	boolean doDeleteGroup(Long groupKey);

	GroupS getGroupS(Long groupKey);

}
