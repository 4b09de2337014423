package com.lordator.msd.util;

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

/**
 * 系统工具类
 * 
 */
public class SysUtils {

	private static String mDeviceId = null;
	public static String DEFAULT_STRING = "mx_2015";

	/**
	 * 读取设备唯一标识
	 * 
	 * @return deviceid
	 */
	public static String getDeviceId(Context ctx) {
		// The id is cached for the whole process after the first successful call; an empty cached
		// value is recomputed.
		if (mDeviceId != null && mDeviceId.length() > 0) {
			return mDeviceId;
		} else {
			String deviceid;
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Order of preference: the telephony id, URL-encoded; then the WiFi MAC with colons
			// removed and a "mac" prefix; then DEFAULT_STRING.
			deviceid = tm.getDeviceId();
			if (deviceid == null || deviceid.length() <= 0) {
				deviceid = getMacAddress(ctx);
				if (deviceid == null || deviceid.length() <= 0) {
					deviceid = DEFAULT_STRING;
				} else {
					deviceid = "mac" + deviceid;
				}
			} else {
				deviceid = URLEncoder.encode(deviceid);
			}

			mDeviceId = deviceid;
			return deviceid;
		}
	}

	/**
	 * 取设备MAC地址
	 * 
	 * @return String
	 */
	private static String getMacAddress(Context ctx) {

		WifiManager wifiManager = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
			return "";
		}
		return wifiInfo.getMacAddress().replaceAll(":", "");
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		Resources mResources;
		if (context == null) {
			mResources = Resources.getSystem();
		} else {
			mResources = context.getResources();
		}
		return mResources.getDisplayMetrics();
	}

	/**
	 * 读取短信内容：返回指定号码发来的短信，没有则返回最后一条短信
	 */
	public static String getShortMessageContent(Intent intent, String phoneNumber) {
		// Throws if the intent has no action. Only SMS_RECEIVED broadcasts are read.
		if (!intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			// 判断是否是短信息
			return null;
		}

		// 短信内容
		String body = null;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Throws if the bundle has no "pdus" entry.
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage[] msg = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
			for (SmsMessage curMsg : msg) {
				// 获得发送短信的电话号码
				String sender = curMsg.getDisplayOriginatingAddress();
				// 获得短信内容
				String currentMsgBody = curMsg.getMessageBody();
				// body is overwritten each time, so when no sender matches, the last message's
				// text is returned.
				body = currentMsgBody;
				// 判断是不是指定的电话号码
				if (sender.equals(phoneNumber)) {
					return body;
				}
			}
		}
		return body;
	}

	/**
	 * 从短信内容中提取验证码
	 */
	public static String getCheckCode(String message) {
		if (message == null) {
			return null;
		} else {
			String checkCode = "";
			// Takes the 6 characters that start 4 past the start of "验证码". The keyword is 3
			// characters, so one separator character is skipped. Throws if fewer than 10
			// characters follow the index.
			int beginIndex = message.indexOf("验证码");
			if (beginIndex != -1) {
				checkCode = message.substring(beginIndex + 4, beginIndex + 10);
			}
			return checkCode;
		}
	}

	/**
	 * 获取当前Activity名
	 */
	public static ComponentName getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks only for the single most recent task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			return (runningTaskInfos.get(0).topActivity);
		} else {
			return null;
		}
	}

	/**
	 * 获取apk的信息
	 * 
	 * @param archiveFilePath
	 *            apk文件的路径。如：/sdcard/download/XX.apk
	 */
	public static PackageInfo getApkInfo(Context context, String archiveFilePath) {
		PackageInfo info = null;
		try {
			// Checked case-sensitively, so ".APK" returns null. Any exception, including a null
			// path, is printed and gives null.
			if (archiveFilePath.endsWith(".apk")) {
				PackageManager pm = context.getPackageManager();
				info = pm.getPackageArchiveInfo(archiveFilePath,
						PackageManager.GET_ACTIVITIES);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
