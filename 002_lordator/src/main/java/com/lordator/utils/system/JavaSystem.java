package com.lordator.utils.system;

/**
 * Java 进程信息
 */
public class JavaSystem {

	/**
	 * 当前进程号
	 */
	public static long getPID() {
		return ProcessHandle.current().pid();
	}
}
