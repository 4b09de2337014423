/*
 * Eagerly created singleton that reads the device ID and the app's versionName and versionCode
 * once, from ContextUtils.context, when the class loads, so that context must already be set. The
 * other public fields are not filled here and keep null or 0 unless something else assigns them.
 */
package com.lordator.android.ui.mgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.lordator.android.ui.utils.ContextUtils;

public class AppMgr {
	
	private static final AppMgr inst = new AppMgr(ContextUtils.context);
	
	public static AppMgr getInstance(){
		return inst;
	}
	
	/**
	 * 手机设备号
	 */
	public String strDeviceID;
	/**
	 * 手机手机当前系统语言
	 */
	public String dtrLanguage;
	/**
	 * 手机系统版本
	 */
	public String strSystemVersion;
	/**
	 * 手机系统名称
	 */
	public String strSystemName;
	/**
	 * 手机型号
	 */
	public String strModel;
	/**
	 * 整数类型手机系统版本
	 */
	public int systemVersion;
	/**
	 * 手机名字
	 */
	public String strDeviceName;
	/**
	 * versionName
	 */
	public String versionName;
	/**
	 * versionCode
	 */
	public int versionCode;

	private AppMgr(Context context) {
		try {
			// 获取手机设备号
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			strDeviceID = telephonyManager.getDeviceId();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares against systemVersion, which stays 0 unless another class assigns it.
	 */
	public boolean isVersion(int versionCode){
		return systemVersion == versionCode;
	}
	
	public boolean isVersion(String versionName){
		return strSystemVersion.equals(versionName);
	}
}
