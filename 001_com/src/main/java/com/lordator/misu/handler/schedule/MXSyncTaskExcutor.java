package com.lordator.misu.handler.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录后的后台同步任务：按提交顺序在一个线程里逐个执行；退出登录时 shutdown，下次提交时重建。
 */
public class MXSyncTaskExcutor {

	private static final MXSyncTaskExcutor instance = new MXSyncTaskExcutor();

	private ExecutorService executor = null;

	public static MXSyncTaskExcutor getInstance() {
		return instance;
	}

	public synchronized void excute(Runnable task) {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(task);
	}

	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
