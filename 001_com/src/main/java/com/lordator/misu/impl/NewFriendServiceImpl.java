/*
 * Service for NewFriendS records whose unread count, flag clearing and list queries all forward to
 * MXDBMgr unchanged.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.NewFriendService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;

import java.util.List;

public class NewFriendServiceImpl extends VDataServiceImpl<NewFriendS> implements NewFriendService {

	@Override
	public int getNewFriendUnRead() {
		return MXDBMgr.getNewFriendUnRead();
	}

	@Override
	public void clearDelFlag(Class<NewFriendS> clazz) {
		MXDBMgr.clearDelFlag(clazz);
	}

	@Override
	public List<NewFriendS> getNewFriendList(boolean recommAddrBook) {
		// recommAddrBook is passed straight through; how it affects the list is decided by
		// MXDBMgr.
		return MXDBMgr.getNewFriendList(recommAddrBook);
	}

}
