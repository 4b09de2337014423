/*
 * Receives system broadcasts. Connectivity changes refresh the shared flags in NetWorkStatic; any
 * other action is handed to the activity that UIMgr reports as current, or dropped if there is
 * none. doInitNetWorkState fills those flags once at startup. It and the refresh both lock the
 * class, so a broadcast and the initial fill don't interleave.
 */
package com.lordator.android.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.mgr.UIMgr;
import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.utils.system.L;

/**
 * 系统广播消息
 */
public class SystemBroadcast extends BroadcastReceiver {

	public static boolean bInited = false;

	/**
	 * These equal ConnectivityManager.TYPE_MOBILE and TYPE_WIFI, the values nNetWorkType receives.
	 */
	public static final int TYPE_MOBILE = 0;
	public static final int TYPE_WIFI = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			doFillNetWorkState(context);
		} else {
			// 需要UI反馈的事件
			BaseActivity activity = UIMgr.getInstance().getCurrentActivity();
			if (activity != null) {
				activity.onReceiveBroadcast(context, intent);
			}
		}
	}

	public static synchronized void doInitNetWorkState(Context context) {
		if (!bInited) {
			doFillNetWorkState(context);
			bInited = true;
		}
	}

	private static synchronized void doFillNetWorkState(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// No active network means offline, with type -1.
			NetWorkStatic.bCanNetWork = activeNetInfo == null ? false : activeNetInfo.isAvailable();

			NetWorkStatic.nNetWorkType = -1;
			if (activeNetInfo != null) {
				NetWorkStatic.nNetWorkType = activeNetInfo.getType();
			}

			L.info("============ NetWorkCan " + NetWorkStatic.bCanNetWork
					+ ", type=" + NetWorkStatic.nNetWorkType);
		}
	}
}
