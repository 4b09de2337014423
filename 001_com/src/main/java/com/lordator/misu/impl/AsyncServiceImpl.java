/*
 * Service for ASync records built on the generic VDataServiceImpl. Its single added method hands
 * getProcessAsync straight to MXDBMgr.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.AsyncService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.vos.async.ASync;

import java.util.List;

public class AsyncServiceImpl extends VDataServiceImpl<ASync> implements AsyncService {

	@Override
	public List<ASync> getProcessAsync() {
		return MXDBMgr.getProcessAsync();
	}

}
