/*
 * Thread that batches deletes. addCache merges PreparedCache entries that share a getSQL key into
 * one entry. Each handle pass drains every entry and hands the list to dao.doDelete through
 * DBWork.doWork, then pauses for timeout milliseconds. handle returns false once DBHolder.bDBExit
 * is set.
 */
package com.lordator.ddal.dd.cache.insert;

import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.work.IDBWork;
import com.lordator.ddal.dd.manager.DBHolder;
import com.lordator.ddal.dd.transactional.DBWork;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.List;

public abstract class DeleteCache extends JavaThread {

	public DeleteCache(IAppDAO dao) {
		this.dao = dao;
		pCacheMap = new JBox<StringBuffer, PreparedCache>();
	}

	private IAppDAO dao = null;

	private JBox<StringBuffer, PreparedCache> pCacheMap = null;

	/**
	 * 设置延时
	 */
	private long timeout = 60000;

	/**
	 * description：缓存待删除数据,相同SQL的数据合并
	 * 
	 * @param pCache
	 *            处理实体
	 */
	public void addCache(PreparedCache pCache) {
		if (pCache == null) {
			return;
		}

		// Entries are stored only when non-empty, so the first entry under a key always holds
		// data.
		if (pCache.isEmpty()) {
			return;
		}
		// Callers lock on the map so that two adds with the same SQL cannot both find the key
		// absent and both insert.
		synchronized (pCacheMap) {
			PreparedCache p = pCacheMap.getItem(pCache.getSQL());
			if (p == null) {
				pCacheMap.putItem(pCache.getSQL(), pCache);

			} else {
				p.addPreparedData(pCache);
			}
		}
	}

	private void doRun() {
		final List<PreparedCache> newpCacheList = pCacheMap.removeAll();
		if (!newpCacheList.isEmpty()) {
			DBWork.doWork(new IDBWork() {
				@Override
				public int doWork() throws Throwable {
					dao.doDelete(newpCacheList);
					return 0;
				}
			});
		}
		newpCacheList.clear();
	}

	/**
	 * 设置缓存处理时间间隔,默认是1分钟
	 * 
	 * @param timeout
	 *            单位毫秒
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordator.common.thread.JavaThread#handle()
	 */
	@Override
	protected boolean handle() throws Throwable {

		if (DBHolder.bDBExit) {
			return false;
		}

		doRun();
		// Each pass drains first and then waits; a new setTimeout value applies from the next
		// pause.
		L.pauseTime(timeout);
		return true;
	}

}
