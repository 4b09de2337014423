package com.lordator.misu.application;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.lordator.android.ui.context.BaseApplication;
import com.lordator.android.ui.utils.AppUtils;

/**
 * 米讯 Application: 保存登录 timekey(与插件 MSDApplication 读取的 "TIMEKEY" 共用), 屏幕参数和圈子刷新标志.
 */
public class MXApplication extends BaseApplication {
	private static final String PREFS_TIMEKEY = "TIMEKEY";
	private static final String KEY_TIMEKEY = "timekey";
	private static final String KEY_NORMAL = "normalLogin";

	private static MXApplication application;

	public static int screenWith;
	public static int screenHeight;
	public static float density;
	/** 圈子发布后需要刷新 */
	public static boolean flashITC = false;
	public static long themeKey = 0L;

	/** 被其它设备登录挤下线 */
	private boolean b2Login = false;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWith = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		AppUtils.initImageLoader();
	}

	public static MXApplication getInstance() {
		return application;
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_TIMEKEY, MODE_PRIVATE);
	}

	/** 上次登录的 userKey, 没有则 -1 */
	public long getTimekey() {
		return getPrefs().getLong(KEY_TIMEKEY, -1);
	}

	/** 保存登录 key; null 或 <=0 视为登出, 清除记录 */
	public void saveLoginTimekey(Long timeKey) {
		SharedPreferences.Editor editor = getPrefs().edit();
		if (timeKey == null || timeKey <= 0) {
			editor.remove(KEY_TIMEKEY).putBoolean(KEY_NORMAL, false);
		} else {
			editor.putLong(KEY_TIMEKEY, timeKey).putBoolean(KEY_NORMAL, true);
		}
		editor.commit();
	}

	/** 有登录记录且没有手动登出 */
	public boolean isNormalLogin() {
		return getPrefs().getBoolean(KEY_NORMAL, false) && getTimekey() > 0;
	}

	public boolean is2Login() {
		return b2Login;
	}

	public void set2Login(boolean b2Login) {
		this.b2Login = b2Login;
	}
}
