package com.lordator.ddal.dd.cache.account;

import com.java.system.task.TimeTask;
import com.lordator.common.work.IDBWork;
import com.lordator.ddal.dd.transactional.DBWork;
import com.lordator.vos.JBox;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Description:处理异步账户统计</p>

 */
public abstract class AccountCache<Key, Item> extends TimeTask {

	/**
	 * 构造并初始化AccountCache
	 */
	public AccountCache() {
		// Holds the pending items per key until the next timed run.
		map = new JBox<Key, Item>();
	}

	/**
	 * <ul>
	 * <strong>待统计的缓存项</strong>
	 * </ul>
	 */
	private JBox<Key, Item> map = null;

	@Override
	protected final void onTask(Date now, Long newCounter) {
		// Walks a list of the keys taken now; keys added during the run wait for the next run.
		List<Key> keyList = map.getKeyAll();
		for (final Iterator<Key> its = keyList.iterator(); its.hasNext();) {
			final Key key = its.next();
			if (key == null) {
				continue;
			}
			// 数据用于账户数据库事务处理
			final Item item;
			synchronized (map) {
				item = map.removeItem(key);
			}
			if (item == null) {
				continue;
			}
			DBWork.doWork(new IDBWork() {
				@Override
				public int doWork() throws Throwable {
					try {
						int nResult = onAccountCache(key, item);
						// On a nonzero result the item is put back for a retry on a later run. If
						// the key already holds a newer item, it is folded into the retried item.
						if (nResult != 0) { // 重新缓存
							synchronized (map) {
								Item newer = map.getItem(key);
								if (newer != null) {
									accountItem(key, item, newer);
								}
								map.putItem(key, item);
							}
						}
						return nResult;
					} catch (Throwable e) {
						// Rethrown so DBWork rolls back; the item is then not put back.
						throw e;
					}
				}
			});
		}
	}

	// ======================================================================
	/**
	 * description：增加统计的项
	 * 
	 * @param key
	 *            放入编号KEY
	 * @param newItem
	 *            统计对象
	 */
	protected void addCache(Key key, Item newItem) {
		// Null items are ignored.
		if (newItem == null) {
			return;
		}
		// The first item for a key is stored as is; later ones are folded into it by accountItem
		// under the map's lock, which the timer run takes too (tryStart holds this during a first run).
		synchronized (map) {
			Item oldItem = map.getItem(key);
			if (oldItem == null) {
				oldItem = newItem;
				map.putItem(key, oldItem);
			} else {
				accountItem(key, oldItem, newItem);
			}
		}
	}

	/**
	 * description 统计项目
	 * 
	 * @param key
	 *            放入编号KEY
	 * @param oldItem
	 *            原始值
	 * @param newItem
	 *            当前值
	 */
	abstract protected void accountItem(Key key, Item oldItem, Item newItem);

	/**
	 * Description 定时任务处理统计业务逻矩
	 * 
	 * @param key
	 *            放入编号KEY
	 * @param item
	 *            统计对象
	 * @return
	 *         <ul>
	 *         <li><code>0</code> 表示操作成功</li>
	 *         <li><code>非0</code> 表示操作失败</li>
	 *         </ul>
	 */
	abstract protected int onAccountCache(Key key, Item item) throws Throwable;
}
