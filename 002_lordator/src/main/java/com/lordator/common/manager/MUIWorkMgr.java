/*
 * Registry of UI work units held in a JBox keyed by each unit's work ID, reached through one
 * static instance created at class load; every method synchronizes on that instance. A null ID
 * gives null from get and remove, and putMUIWork ignores a null work.
 */
package com.lordator.common.manager;

import com.lordator.common.gui.work.BaseUIWork;
import com.lordator.vos.JBox;

/**
 * 用户界面工作单元管理器
 */
public final class MUIWorkMgr {

	private static final MUIWorkMgr instance = new MUIWorkMgr();

	private JBox<Long, BaseUIWork> works = null;

	private MUIWorkMgr() {
		this.works = new JBox<Long, BaseUIWork>();
	}

	public static MUIWorkMgr getInstance() {
		return instance;
	}

	public synchronized void clear() {
		this.works.clear();
	}

	/**
	 * 获取工作单元
	 * 
	 * @param workId
	 */
	public synchronized <T extends BaseUIWork> T getMUIWork(Long workId) {
		if (workId == null) {
			return null;
		}
		// The cast is unchecked, so asking for the wrong subtype fails with ClassCastException
		// where the caller assigns the result.
		return (T) this.works.getItem(workId);
	}

	public synchronized boolean hasMUIWork(Long workId) {
		return this.works.hasItem(workId);
	}

	public synchronized <T extends BaseUIWork> void putMUIWork(T work) {
		if (work != null) {
			this.works.putItem(work.getWorkID(), work);
		}
	}

	/**
	 * 移除工作单元
	 * 
	 * @param workId
	 */
	public synchronized <T extends BaseUIWork> T removeMUIWork(Long workId) {
		if (workId == null) {
			return null;
		}
		return (T) this.works.removeItem(workId);
	}

}
