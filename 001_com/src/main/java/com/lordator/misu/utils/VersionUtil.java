/*
 * Reads this app's versionName from the package manager and passes it, with the MXVersion class,
 * to MXVersion.getVersion. A failed package lookup reaches the caller through the throws clause.
 */
package com.lordator.misu.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.msc.common.msc.vos.mx.MXVersion;

public class VersionUtil {

	public static MXVersion getVersionInfo() throws Exception{
		Class<MXVersion> clazz = MXVersion.class;
		PackageManager manager = ContextUtils.context.getPackageManager();
		PackageInfo info = manager.getPackageInfo(ContextUtils.context.getPackageName(), 0);
		MXVersion versionInfo = MXVersion.getVersion(clazz, info.versionName);
		Log.i("123", "========versionInfo============" + versionInfo);
		return versionInfo;
	}

	public static void downloadNewVersion() {

	}

}
