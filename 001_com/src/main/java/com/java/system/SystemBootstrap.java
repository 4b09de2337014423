package com.java.system;

import com.lordator.common.system.LibSystem;

/**
 * 系统层的一次性启动。init 只执行一次 LibSystem.initLibSystem(); 其它线程在启动完成前调用
 * init、verify、ensureReady 或 checkSystem 时等待启动结束。启动线程自身的重入调用直接返回。
 */
public final class SystemBootstrap {

	private static boolean started = false;

	private static volatile boolean ready = false;

	public static synchronized void init() {
		if (started)
			return;
		started = true;
		try {
			LibSystem.initLibSystem();
		} finally {
			ready = true;
		}
	}

	public static void ensureReady() {
		if (!ready)
			init();
	}

	public static void verify() {
		ensureReady();
	}

	public static void checkSystem() {
		ensureReady();
	}
}
