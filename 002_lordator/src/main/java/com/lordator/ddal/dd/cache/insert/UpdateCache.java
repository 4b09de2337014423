/*
 * Thread that batches two kinds of update: whole objects queued by addCache(E), and PreparedCache
 * statements merged by their getSQL key. Each handle pass drains both queues and, inside one
 * DBWork.doWork call, passes the statements to dao.doUpdate and the objects to dao.doUpdateAll,
 * skipping either list when it is empty. It then pauses for timeout milliseconds, and handle
 * returns false once DBHolder.bDBExit is set.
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
import com.lordator.vos.LBox;

import java.util.List;

public abstract class UpdateCache<E> extends JavaThread {

	public UpdateCache(IAppDAO dao) {
		this.dao = dao;
		pCacheMap = new JBox<StringBuffer, PreparedCache>();
		itemList = new LBox<E>();
	}

	private IAppDAO dao = null;
	
	private LBox<E> itemList = null;

	private JBox<StringBuffer, PreparedCache> pCacheMap = null;

	/**
	 * 设置延时
	 */
	private long timeout = 60000;

	/**
	 * 设置缓存处理时间间隔,默认是1分钟
	 * @param timeout 单位毫秒
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * description：缓存待更新的对象
	 * 
	 * @param item
	 *            处理实体
	 */
	public void addCache(E item) {
		if (item == null) {
			return;
		}
		itemList.putItem(item);
	}

	/**
	 * description：缓存待更新数据,相同SQL的数据合并
	 * 
	 * @param pCache
	 *            处理实体
	 */
	public void addCache(PreparedCache pCache) {
		if (pCache == null) {
			return;
		}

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
		final List<E> newItemList = itemList.removeAll();
		
		// DBWork.doWork runs even when both lists are empty; the checks inside then skip both DAO
		// calls.
		DBWork.doWork(new IDBWork() {
			@Override
			public int doWork() throws Throwable {
				if (!newpCacheList.isEmpty()) {
					dao.doUpdate(newpCacheList);
				}
				
				if (!newItemList.isEmpty()) {
					dao.doUpdateAll(newItemList);
				}
				return 0;
			}
		});
		
		newpCacheList.clear();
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
		L.pauseTime(timeout);
		return true;
	}

}
