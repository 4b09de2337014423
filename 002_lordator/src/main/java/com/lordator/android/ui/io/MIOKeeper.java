/*
 * IOKeeper over an IDataIO whose network check simply returns the shared static flag
 * NetWorkStatic.bCanNetWork; other behaviour is left to subclasses.
 */
package com.lordator.android.ui.io;

import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;

public abstract class MIOKeeper extends IOKeeper {

	public MIOKeeper(IDataIO dataIO) {
		super(dataIO);
	}

	@Override
	public boolean isNetWorkCan() {
		return NetWorkStatic.bCanNetWork;
	}
}
