/*
 * Service for RGroupUserS group-membership records. Most queries start from getRGroupUserS, which
 * fetches one group's records from MXDBMgr, and derive counts, key lists or lightweight MxUserS
 * objects from them. Single-member lookup and per-member delete also go to MXDBMgr.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.RGroupUserService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;

import java.util.ArrayList;
import java.util.List;

public class RGroupUserServiceImpl extends VDataServiceImpl<RGroupUserS> implements RGroupUserService {

	@Override
	public int getGroupUserCount(Long groupKey) {
		List<RGroupUserS> userSs = getRGroupUserS(groupKey);
		// A null list counts as 0 members.
		return userSs != null ? userSs.size() : 0;
	}

	@Override
	public RGroupUserS getRGoupUser(Long groupKey, Long userkey) {
		return MXDBMgr.getRGoupUser(groupKey, userkey);
	}

	@Override
	public List<MxUserS> getGroupUserList(Long timeKey) {
		List<RGroupUserS> rGroupUList = getRGroupUserS(timeKey);
		// This always returns a list, which is empty when the fetch gives null or no records.
		List<MxUserS> userList = new ArrayList<>();
		if(rGroupUList != null && !rGroupUList.isEmpty()){
			// build user objects from the group membership records
			for(RGroupUserS r : rGroupUList){
				// Users are built from the membership fields, not loaded from the user store. The
				// member's subKey becomes the user's timeKey.
				MxUserS user = new MxUserS();
				user.timeKey = r.subKey;
				user.name = r.realName;
				user.sex = r.sex;
				user.telphone = r.telphone;
				user.email = r.email;
				user.qm = r.remark;
				userList.add(user);
			}
			return userList;
		}else{
			return userList;
		}
	}

	@Override
	public List<Long> getRGroupUserSKeyList(Long groupKey) {
		List<RGroupUserS> ruList = getRGroupUserS(groupKey);
		List<Long> ruKeyList = new ArrayList<>();
		if (ruList != null && ruList.size() > 0) {
			for (RGroupUserS ru : ruList) {
				// This collects each record's own timeKey, not the subKey that getGroupUserList
				// uses.
				ruKeyList.add(ru.timeKey);
			}
			return ruKeyList;
		} else {
			return ruKeyList;
		}
	}

	@Override
	public boolean isGroupUser(Long groupKey, Long timeKey) {
		return getRGoupUser(groupKey, timeKey) != null;
	}

	@Override
	public boolean doDeleteGroupUser(Long groupKey, Long userKey) {
		return MXDBMgr.doDeleteGroupUser(groupKey, userKey);
	}

	@Override
	public void doDeleteGroupUser(Long groupKey) {
		// Deletes through the inherited store, passing the group key as the time key of an
		// RGroupUserS record.
		doDeleteVData(groupKey,RGroupUserS.class);
	}

	@Override
	public List<RGroupUserS> getRGroupUserS(Long groupKey){
		return MXDBMgr.getRGroupUserS(groupKey);
	}
	
}
