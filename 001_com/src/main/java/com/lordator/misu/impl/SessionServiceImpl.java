/*
 * Service for LocalSession records. Listing goes to MXDBMgr, while deleting one session reuses the
 * inherited doDeleteVData with its time key.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.SessionService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.misu.vo.LocalSession;

import java.util.List;

public class SessionServiceImpl extends VDataServiceImpl<LocalSession> implements SessionService {

	@Override
	public List<LocalSession> getAllLocalSession() {
		return MXDBMgr.getAllLocalSession();
	}

	@Override
	public void doDeleteSession(Long timeKey) {
		doDeleteVData(timeKey,LocalSession.class);
	}
}
