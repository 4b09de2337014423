package com.java.system;

/**
 * 系统层启动入口, 同 SystemBootstrap.init()
 */
public final class Bootstrap {

	public static void init() {
		SystemBootstrap.init();
	}
}
