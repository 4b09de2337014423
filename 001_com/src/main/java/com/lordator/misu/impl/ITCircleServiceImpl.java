/*
 * Service for ITCircle records whose one added method forwards a user's radius, last time and care
 * count to ITDBMgr and returns its boolean result.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.ITCircleService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.ITCircle;

public class ITCircleServiceImpl extends VDataServiceImpl<ITCircle> implements ITCircleService {

	@Override
	public boolean doUpdITCircleByCare(Long userKey, int radius, long lastTime, int careNum) {
		return ITDBMgr.doUpdITCircleByCare(userKey,radius,lastTime,careNum);
	}
}
