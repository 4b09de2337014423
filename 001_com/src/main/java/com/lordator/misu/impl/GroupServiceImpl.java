/*
 * Service for GroupS records. List and key-list queries go to MXDBMgr, while single-group lookup
 * and delete reuse the inherited getVDataByTimeKey and doDeleteVData with the group key as the
 * time key.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.GroupService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.GroupS;

import java.util.List;

public class GroupServiceImpl extends VDataServiceImpl<GroupS> implements GroupService {

	@Override
	public List<GroupS> getGroupSList() {
		return MXDBMgr.getGroupSList();
	}

	@Override
	public GroupS getGroupS(Long groupKey) {
		return getVDataByTimeKey(groupKey, GroupS.class);
	}

	@Override
	public boolean doDeleteGroup(Long groupKey) {
		return doDeleteVData(groupKey, GroupS.class);
	}

	@Override
	public List<Long> getGroupSKeyList() {
		return MXDBMgr.getGroupSKeyList();
	}

}
