/*
 * Starts PushService whenever a broadcast with an action arrives and PushService is not among the
 * running services; a broadcast with no action is ignored.
 */
package com.lordator.misu.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordator.misu.service.push.PushService;

import java.util.List;

public class MXNoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null)
			return;

		// 推送服务未运行时启动它
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the check below sees all of them.
        List<ActivityManager.RunningServiceInfo>  serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
        	// Matches on the fully qualified class name as a string, so moving or renaming
        	// PushService means changing this literal.
        	if (serviceInfo.service.getClassName().equals("com.lordator.misu.service.push.PushService")) {	
        		return;
			}
		}
        Intent intent2 = new Intent(context, PushService.class);
        context.startService(intent2);
	}
}
