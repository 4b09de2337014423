/*
 * Runs a Runnable on the Android main thread: directly when the caller is already on it, otherwise
 * posted to a Handler on the main Looper.
 */
package com.lordator.android.ui.asyn;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程运行类
 */
public class MUIManager {
	/**
	 * 判断当前是否在主线程
	 * 
	 * @return true 主线程, false 为非主线程
	 */
	public static boolean isEventDispatchThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 主线域运行自处理
	 * 
	 * @param doRun
	 */
	public static void invokeLater(Runnable doRun) {
		// A null Runnable is ignored.
		if (doRun != null) {
			if (isEventDispatchThread()) {
				doRun.run();
			} else  {
				/*
				 * 如果在非主线程调用，则为了不阻塞当前线程，所以利用handler来让doRun运行在主线程
				 */
				Handler handle = new Handler(Looper.getMainLooper());
				handle.post(doRun);
			}
		}
	}
}
