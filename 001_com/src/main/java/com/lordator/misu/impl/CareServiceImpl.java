/*
 * Service for CareS records whose two added methods forward care and cancel-care requests to
 * ITDBMgr and return its boolean result.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.CareService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.CareS;

public class CareServiceImpl extends VDataServiceImpl<CareS> implements CareService {

	@Override
	public boolean doCare(Long userKey, Long personKey) {
		// userKey fills both of the first two arguments of the three-key ITDBMgr.doCare call.
		return ITDBMgr.doCare(userKey, userKey, personKey);
	}

	@Override
	public boolean doCancelCare(Long userKey, Long personKey) {
		return ITDBMgr.doCancelCare(userKey, personKey);
	}

}
