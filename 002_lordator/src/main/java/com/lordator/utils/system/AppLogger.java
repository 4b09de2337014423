package com.lordator.utils.system;

/**
 * 旧日志入口，全部交给 L
 */
public final class AppLogger {

	private AppLogger() {
	}

	public static void info(Object... os) {
		L.info(os);
	}

	public static void trace(Object... os) {
		L.trace(os);
	}

	public static void error(Throwable e, Object... os) {
		L.error(e, os);
	}

	public static void pauseTime(long ms) {
		L.pauseTime(ms);
	}
}
