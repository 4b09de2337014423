package com.java.system;

import java.awt.GraphicsEnvironment;

/**
 * 运行环境判断: 操作系统、设备类型、宿主容器与进程号。
 */
public final class OS {

	/** 操作系统类型, 与 VersionS.osName 的位值相同: 1 win, 2 linux, 8 mac, 64 other */
	public static final int OS_TYPE_WINDOWS = 1;
	public static final int OS_TYPE_LINUX = 2;
	public static final int OS_TYPE_MAC = 8;
	public static final int OS_TYPE_OTHER = 64;

	/** 设备类型, 见 DeviceTypeS (手机登录时为 2) */
	public static final int DEVICE_PC = 1;
	public static final int DEVICE_PHONE = 2;

	private static final String OS_NAME = System.getProperty("os.name", "");

	private static Boolean runAndroid = null;

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isMacOSX() {
		return OS_NAME.startsWith("Mac");
	}

	/**
	 * Android 虚拟机的厂商名带 "Android"; Robolectric 在 JVM 上提供 Android 运行库,
	 * 此时 android.os.Build 可以初始化并给出 FINGERPRINT。普通 JVM 上 Build 初始化失败。
	 */
	public static synchronized boolean isRunAndroind() {
		if (runAndroid == null) {
			boolean b = System.getProperty("java.vm.vendor", "").contains("Android")
					|| System.getProperty("java.vendor", "").contains("Android");
			if (!b) {
				try {
					Class<?> build = Class.forName("android.os.Build", true, OS.class.getClassLoader());
					b = build.getField("FINGERPRINT").get(null) != null;
				} catch (Throwable e) {
					b = false;
				}
			}
			runAndroid = b;
		}
		return runAndroid;
	}

	public static boolean isPhone() {
		return isRunAndroind();
	}

	/**
	 * 服务端虚拟机: 没有显示设备(headless)的桌面 JVM。Android 上没有 java.awt, 不是服务端。
	 */
	public static boolean isServVM() {
		return !isRunAndroind() && GraphicsEnvironment.isHeadless();
	}

	public static boolean isRunTomCat() {
		return System.getProperty("catalina.base") != null || System.getProperty("catalina.home") != null;
	}

	public static boolean isRunWebLogic() {
		return System.getProperty("weblogic.Name") != null;
	}

	public static int getOSType() {
		if (isWindows())
			return OS_TYPE_WINDOWS;
		if (isMacOSX())
			return OS_TYPE_MAC;
		if (isRunAndroind() || OS_NAME.startsWith("Linux"))
			return OS_TYPE_LINUX;
		return OS_TYPE_OTHER;
	}

	public static int getOSDevice() {
		return isPhone() ? DEVICE_PHONE : DEVICE_PC;
	}

	public static String getLineSeparator() {
		return System.lineSeparator();
	}

	/**
	 * 当前进程号, 取不到时返回 JSystem.PROCESS_ID_UNKNOW
	 */
	public static long getProcessID() {
		try {
			return ProcessHandle.current().pid();
		} catch (Throwable e) {
			// Android 没有 ProcessHandle
		}
		try {
			return android.os.Process.myPid();
		} catch (Throwable e) {
			return JSystem.PROCESS_ID_UNKNOW;
		}
	}
}
