/*
 * Starts and stops a repeating broadcast of one fixed action through AlarmManager, using the
 * context held by ContextUtils. Both methods build the same PendingIntent from the same action and
 * request code 1000, so stop can match and cancel what start registered.
 */
package com.lordator.misu.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lordator.android.ui.utils.ContextUtils;

/**
 * 闹钟 工具类
 *
 */
public class AlarmUtil {

    private final static String ALARM_ACTTION = "com.lordator.misu.action.ALARM";

    /**
     * start alarm
     */
    public static void startAlarmService() {
        Context context = ContextUtils.context;
        Intent intent = new Intent(ALARM_ACTTION);
        // FLAG_CANCEL_CURRENT drops any existing pending intent with this action and request code
        // and creates a fresh one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long firstime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 2 second period
        String time = "2";
        // "2" parses to 2, giving 2 × 1000 = 2000 ms between broadcasts. ELAPSED_REALTIME starting
        // at the current elapsed time makes the first broadcast due immediately and does not wake
        // a sleeping device.
        int msconf = 1000 * Integer.valueOf(time);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstime, msconf, sender);
    }

    /**
     * clear alarm
     */
    public static void stopAlarmService() {
        Context context = ContextUtils.context;
        Intent intent = new Intent(ALARM_ACTTION);
        PendingIntent sender = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel finds the alarm by intent equality, so the action must stay identical to the one
        // used in startAlarmService.
        am.cancel(sender);
    }

}
