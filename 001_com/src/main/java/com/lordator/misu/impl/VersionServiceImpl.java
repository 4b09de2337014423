/*
 * Adds a fetch and a delete of the MXVersion record on top of the inherited VData checks, passing
 * both directly to MXDBMgr.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.VersionService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MXVersion;

public class VersionServiceImpl extends VDataServiceImpl<MXVersion> implements
		VersionService {

	@Override
	public MXVersion getMXVersion() {
		return MXDBMgr.getMXVersion();
	}

	@Override
	public boolean doDelMXVersion() {
		return MXDBMgr.doDelMXVersion();
	}
}
