/*
 * Storage contract for ITCircle records that adds one update taking a user key, radius, last time
 * and care count.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.ITCircle;

public interface ITCircleService extends VDataService<ITCircle> {

	boolean doUpdITCircleByCare(Long userKey, int radius, long lastTime,
			int careNum);

}
