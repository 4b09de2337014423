package com.lordator.ddal.dd.cache.insert;

import com.lordator.common.db.VData;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.thread.JavaThread;
import com.lordator.common.work.IDBWork;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBHolder;
import com.lordator.ddal.dd.transactional.DBWork;
import com.lordator.utils.system.L;
import com.lordator.utils.system.T;
import com.lordator.vos.SBox;

import java.util.List;

/**
 * <p>Description:异步批量保存数据</p>
 * 
 */
public abstract class SaveCache<E extends VData> extends JavaThread {

	public SaveCache(IAppDAO dao) {
		this.dao = dao;
		itemList = new SBox<E>();
	}

	private IAppDAO dao = null;

	private SBox<E> itemList = null;
	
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
	 * description：缓存待保存数据
	 * 
	 * @param item
	 *            处理实体
	 */
	public void addCache(E item) {
		if (item == null) {
			return;
		}
		if (item.timeKey == null) {
			// The key is assigned when the item is queued, so the save sees it already set.
			item.timeKey = D.nextID(dao);
		}
		itemList.addItem(item);
	}

	/**
	 * description：数据转存缓存
	 * 
	 * @param itemList
	 */
	public void addCache(List<E> itemList) {
		if (itemList == null || itemList.isEmpty()) {
			return;
		}
		for (E e : itemList) {
			// Null elements are skipped here but still added to the queue with the rest of the
			// list.
			if (e != null && e.timeKey == null) {
				e.timeKey = D.nextID(dao);
			}
		}
		this.itemList.addItem(itemList);
	}

	
	private void doRun() {
		// Takes every queued item and empties the queue in one step; items added afterwards go
		// into the next batch.
		final List<E> newItemList = itemList.clear();
		if (newItemList != null && !newItemList.isEmpty()) {
			// The whole batch is saved in one transaction and commits only if doSave returns
			// without throwing; a batch that fails goes back into the queue for the next run.
			if (DBWork.doWork(new IDBWork() {
				@Override
				public int doWork() throws Throwable {
					T test = new T();
					// Times the save and logs the table name and batch size.
					test.start();
					dao.doSave(newItemList);
					test.printAndRestart(":======= save " + dao.getTableName() + " len " + newItemList.size() + " ok ");
					return 0;
				}
			}) != 0) {
				itemList.addItem(newItemList);
			}
		}
		newItemList.clear();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordator.common.thread.JavaThread#handle()
	 */
	@Override
	protected boolean handle() throws Throwable {
		

		// Stops the thread once the database is shutting down; items still queued are not saved.
		if (DBHolder.bDBExit) {
			return false;
		}

		doRun();
		// The wait comes after the batch, so runs are one timeout apart, 60000 ms by default.
		L.pauseTime(timeout);
		return true;
	}

}
