/*
 * Holds one process-wide registry of MUIWork objects keyed by work ID. Every access is
 * synchronized on the singleton, so pool threads removing entries and waiters polling hasMUIWork
 * see one consistent map.
 */
package com.lordator.android.ui.asyn;

import com.lordator.vos.JBox;

/**
 * 页面管理长时间任务
 */
public final class MUIWorkMgr {
	private final static MUIWorkMgr inst = new MUIWorkMgr();

	public static MUIWorkMgr getInstance() {
		return inst;
	}

	@SuppressWarnings("rawtypes")
	private JBox<Long, MUIWork> map = null;

	private MUIWorkMgr() {
		map = new JBox<Long, MUIWork>();
	}

	public synchronized <T extends MUIWork> void putMUIWork(T muiWork) {
		if (muiWork != null) {
			map.putItem(muiWork.getWorkID(), muiWork);
		}
	}

	public synchronized boolean hasMUIWork(Long workID) {
		return map.hasItem(workID);
	}

	public synchronized <T extends MUIWork> T getMUIWork(Long workID) {
		// A null ID returns null without touching the map; the cast is unchecked.
		return workID == null ? null : (T) map.getItem(workID);
	}

	public synchronized <T extends MUIWork> T removeMUIWork(Long workID) {
		return workID == null ? null : (T) map.removeItem(workID);
	}

	/**
	 * 清空所有的主线程运行容器
	 */
	public synchronized void clear() {
		map.clear();
	}
}
