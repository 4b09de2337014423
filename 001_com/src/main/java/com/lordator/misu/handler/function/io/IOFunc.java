/*
 * Replaces the shared MXIOKeeper held by IOKeeperMgr: any current keeper is closed first, then a
 * new one is started, and it is stored only if tryStart reports success. The lock stops concurrent
 * calls from interleaving the close, start and store steps.
 */
package com.lordator.misu.handler.function.io;

import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;

public class IOFunc {

	public static synchronized boolean initIOKeeper() {
		boolean success = false;
		try {
			MXIOKeeper mxIOKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
			if (mxIOKeeper != null)
				mxIOKeeper.close();

			mxIOKeeper = new MXIOKeeper(null);
			success = mxIOKeeper.tryStart();
			if (success)
				IOKeeperMgr.getInstance().setMxIOKeeper(mxIOKeeper);
		} catch (Throwable e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
}
