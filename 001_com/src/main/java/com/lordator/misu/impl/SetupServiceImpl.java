/*
 * Service for MxUSetupS records. A user's settings are loaded with the inherited
 * getVDataByTimeKey, using the user key as the time key.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.SetupService;
import com.lordator.msc.common.msc.vos.mx.MxUSetupS;

public class SetupServiceImpl extends VDataServiceImpl<MxUSetupS> implements SetupService {

	@Override
	public MxUSetupS getUserSets(Long userKey) {
		return getVDataByTimeKey(userKey,MxUSetupS.class);
	}
}
