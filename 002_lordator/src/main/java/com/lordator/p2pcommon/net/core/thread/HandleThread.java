/*
 * JavaThread subclass whose handle step does no work and returns false.
 */
package com.lordator.p2pcommon.net.core.thread;

import com.lordator.common.thread.JavaThread;

public final class HandleThread extends JavaThread {

	@Override
	protected boolean handle() throws Throwable {

		return false;
	}

}
