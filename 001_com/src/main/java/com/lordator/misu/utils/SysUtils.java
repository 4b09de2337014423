/*
 * Static helpers over Android system services: a cached device identifier, display metrics, SMS
 * body and code extraction, the foreground task's top activity, and package info read from an APK
 * file. The body that getShortMessageContent returns is the kind of text getCheckCode parses. The
 * only shared state is the static mDeviceId cache, which the first getDeviceId call fills for the
 * life of the process.
 */
package com.lordator.misu.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.List;

public class SysUtils {
	/**
	 * 默认的deviceId字符串
	 */
	public static String DEFAULT_STRING = "mx_2015";
	/**
	 * Cache for getDeviceId. Once it holds a non-empty value, later calls return it without
	 * querying any service.
	 */
	private static String mDeviceId;

	/**
	 * 得到设备唯一deviceId
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDeviceId(Context ctx) {
		if (mDeviceId != null && mDeviceId.length() > 0) {
			return mDeviceId;
		}
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		mDeviceId = tm.getDeviceId();// 取出IMEI
		// Fallback order is the URL-encoded IMEI, then "mac" plus the colon-free Wi-Fi MAC, then
		// DEFAULT_STRING. Because DEFAULT_STRING is non-empty, the cache is always filled after
		// one call.
		if (mDeviceId == null || mDeviceId.length() == 0) {
			mDeviceId = getMacAddress(ctx);
			if (mDeviceId != null && mDeviceId.length() > 0) {
				mDeviceId = "mac" + mDeviceId;
			} else {
				mDeviceId = DEFAULT_STRING;
			}
		} else {
			mDeviceId = URLEncoder.encode(mDeviceId);
		}
		return mDeviceId;
	}

	/**
	 * 得到mac地址
	 * 
	 * @param ctx
	 * @return
	 */
	private static String getMacAddress(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		if (info != null && info.getMacAddress() != null) {
			// Colons are removed, so "aa:bb:cc" becomes "aabbcc" and getDeviceId returns
			// "macaabbcc". An empty result sends getDeviceId on to DEFAULT_STRING.
			return info.getMacAddress().replaceAll(":", "");
		} else {
			return "";
		}
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		Resources resources;
		if (context == null) {
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}
		return resources.getDisplayMetrics();
	}

	/**
	 * 获取短信的内容
	 * 
	 * @param intent
	 * @param phoneNumber
	 * @return
	 */
	public static String getShortMessageContent(Intent intent, String phoneNumber) {
		String content = null;
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			SmsMessage[] sms = null;
			if (bundle != null) {
				Object[] pdus = (Object[]) (bundle.get("pdus"));
				sms = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				// content is overwritten for each message. A sender match returns that message's
				// body, no match returns the last message's body, and missing extras return null.
				for (SmsMessage message : sms) {
					String number = message.getDisplayOriginatingAddress();
					content = message.getMessageBody();
					if (number.equals(phoneNumber)) {
						return content;
					}
				}
			}
		}
		return content;
	}

	/**
	 * 获取验证码
	 * 
	 * @param body
	 * @return
	 */
	public static String getCheckCode(String body) {
		if (body == null) {
			return null;
		} else {
			String smsCode = "";
			int codeIndex = body.indexOf("验证码");
			if (codeIndex != -1) {
				// Skips the three marker characters plus one separator, then takes the next six,
				// so "验证码：123456" yields "123456". Without the marker an empty string is returned.
				smsCode = body.substring(codeIndex + 4, codeIndex + 10);
			}
			return smsCode;
		}
	}
	
	/**
	 * 获取当前顶级的activity
	 * @param context
	 * @return
	 */
	public static ComponentName getTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested. A null or empty list yields null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			return runningTaskInfos.get(0).topActivity;
		} else {
			return null;
		}
	}
	
	
	
	/** 
	* 从apk中获取包信息 
	* @param context 
	* @param archiveFilePath 
	*/
	public static PackageInfo getApkInfo(Context context, String archiveFilePath) {
		PackageInfo packageInfo = null;
		try {
			// A path not ending in ".apk" returns null without parsing, as does any exception
			// thrown while parsing.
			if (archiveFilePath.endsWith(".apk")) {
				PackageManager pm = context.getPackageManager();
				packageInfo = pm.getPackageArchiveInfo(
						archiveFilePath, PackageManager.GET_ACTIVITIES);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}	

}
