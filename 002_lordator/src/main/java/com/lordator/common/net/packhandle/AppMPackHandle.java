/*
 * Adapts the generic pack-handler callback to MPack. The incoming AbstractDataPack is converted
 * with convertType and passed to the subclass's onTask. The pack is marked dispatched only when
 * that call returns true. A ServContext can be attached for subclasses to read, and a null context
 * is ignored.
 */
package com.lordator.common.net.packhandle;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;

/**
 * APP 层 网络消息处理
 *
 */
public abstract class AppMPackHandle implements IPackTaskHandler {

	private ServContext	servContext	= null;

	public AppMPackHandle() {
		
	}

	public ServContext getServContext() {
		return servContext;
	}

	@Override
	public void onClose(IDataIO clientNode) {
	}

	@Override
	public boolean onTask(IDataIO dataIO, AbstractDataPack dataPack) {
		MPack mPack = dataPack.convertType(MPack.class);
		boolean isTaked = onTask(dataIO, mPack);
		if (isTaked) {
			mPack.setDispatched();
		}
		return isTaked;
	}

	protected abstract boolean onTask(IDataIO dataIO, MPack mPack);

	public void setServContext(ServContext servContext) {
		if (servContext != null) {
			this.servContext = servContext;
		}
	}
}
