/*
 * Service for BlackPeople records that adds list, membership and delete operations on top of
 * VDataServiceImpl, each forwarded to MXDBMgr.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.BlackPeopleService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;

import java.util.List;

public class BlackPeopleServiceImpl extends VDataServiceImpl<BlackPeople> implements BlackPeopleService {

	@Override
	public List<BlackPeople> getBlackList() {
		return MXDBMgr.getBlackList();
	}

	@Override
	public boolean isInBlackList(Long userKey) {
		// If the lookup reports no record as null, the result is false. Any non-null record gives
		// true.
		BlackPeople blackPeople = MXDBMgr.getBlackPeople(userKey);
		return blackPeople != null;
	}

	@Override
	public void doDeleteBlackByUserKey(long userKey, long personKey) {
		MXDBMgr.doDeleteBlackByUserKey(userKey,personKey);
	}

}
