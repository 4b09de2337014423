/*
 * Runs a server-side ISWork through DBWork.doWork under an optional named lock, returning 1
 * without locking if work, io, pack or sContext is null. After the work runs, onWorkSuccess is
 * called for a result of 0 and onWorkError otherwise, and then the lock is released.
 */
package com.lordator.ddal.batis.work;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.work.IDBWork;
import com.lordator.common.work.ISWork;
import com.lordator.common.work.IWorkCode;
import com.lordator.p2pcommon.lock.Lock;

public class SDBWork implements IWorkCode {
	
	public static int doWork(final ISWork work, final IDataIO io, final MPack pack, final ServContext sContext) {
		return SDBWork.doWork(work, null, io, pack, sContext);
	}
	
	public static int doWork(final ISWork work, final String lock, final IDataIO io, final MPack pack, final ServContext sContext) {
		if (work == null || pack == null || io == null || sContext == null) {
			return 1;
		}
		int nResult = 1;
		try {
			Lock.doLock(lock);
			
			nResult = DBWork.doWork(new IDBWork() {
				@Override
				public int doWork() throws Throwable {
					return work.doWork(pack, sContext);
				}});
			
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (nResult == 0) {
					work.onWorkSuccess(io, pack, sContext);
				} else {
					work.onWorkError(io, pack, sContext);
				}
			} finally {
				// The unlock sits in an inner finally, so it runs even if onWorkSuccess or
				// onWorkError throws.
				Lock.doUnLock(lock);
			}
		}
		
		return nResult;
	}
}
