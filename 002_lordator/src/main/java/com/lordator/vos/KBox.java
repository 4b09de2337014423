/*
 * Stores VData objects under long keys in insertion order, guarded by one Lock. Writes and
 * getItemsAll take the lock, while getItem, hasItem and size wait until it is free and then read
 * without holding it. Typed reads and removals return an element only when its runtime class
 * equals the itemClass given at construction. The batch methods loop over the single-key ones and
 * skip null keys and misses.
 */
package com.lordator.vos;

import com.lordator.common.db.VData;
import com.lordator.p2pcommon.lock.Lock;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * K-VData集合
 */
public class KBox {

	/** 元素 */
	private Map<Long, Object> items = null;
	/** 元素类型 */
	private Class<?> itemClass = null;
	/** 锁 */
	private Lock lock = null;

	/**
	 * K-VData集合
	 * 
	 * @param itemClass
	 *            元素类型
	 */
	public KBox(Class<?> itemClass) {
		// A null itemClass makes getItem and removeItem return null, and the getItems, removeItems
		// and getItemsAll methods return empty lists.
		this.itemClass = itemClass;
		items = new LinkedHashMap<Long, Object>();
		lock = new Lock();
	}

	/**
	 * 清空集合
	 */
	public void clear() {
		lock.lock();
		try {
			items.clear();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 获取元素
	 * 
	 * @param key
	 *            键
	 * @return 返回元素
	 */
	@SuppressWarnings("unchecked")
	public <T extends VData> T getItem(long key) {
		if (itemClass == null) {
			return null;
		}
		// This read calls awaitUnlocked rather than lock(), while writes call lock() and unlock().
		lock.awaitUnlocked();
		Object item = items.get(key);
		if (item == null) {
			return null;
		}
		try {
			// The class must match exactly: with itemClass AttachmentFile, a stored subclass
			// instance or a Null under the key yields null.
			if (item.getClass() == itemClass || item.getClass().equals(itemClass)) {
				return (T) item;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取一些元素
	 * 
	 * @param key
	 *            键集合
	 * @return 返回一些元素
	 */
	public <T extends VData> List<T> getItems(Collection<Long> key) {
		// The result follows the order of the given keys, not the map's insertion order.
		List<T> list = new LinkedList<T>();
		if (key == null || key.size() <= 0 || itemClass == null) {
			return list;
		}
		for (Long key2 : key) {
			if (key2 == null) {
				continue;
			}
			VData o = getItem(key2);
			if (o == null) {
				continue;
			}
			list.add((T) o);
		}
		return list;
	}

	/**
	 * 获取一些元素
	 * 
	 * @param key
	 *            键集合
	 * @return 返回一些元素
	 */
	public <T extends VData> List<T> getItems(Long... key) {
		List<T> list = new LinkedList<T>();
		if (key == null || key.length <= 0 || itemClass == null) {
			return list;
		}
		for (Long key2 : key) {
			if (key2 == null) {
				continue;
			}
			VData o = getItem(key2);
			if (o == null) {
				continue;
			}
			list.add((T) o);
		}
		return list;
	}

	/**
	 * 获取所有元素的值
	 * 
	 * @return 返回所有元素的值
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> List<T> getItemsAll() {
		List<T> list = new LinkedList<T>();
		if (itemClass == null) {
			return list;
		}
		lock.lock();
		try {
			// When itemClass is Long or long, the keys are returned instead of the values.
			if (itemClass == Long.class || itemClass == long.class) {
				list.addAll((Collection<? extends T>) items.keySet());
			} else {
				list.addAll((Collection<? extends T>) items.values());
			}
		} finally {
			lock.unlock();
		}
		return list;
	}

	/**
	 * 元素是否存在
	 * 
	 * @param key
	 *            键
	 * @return true 存在 false 不存在
	 */
	public boolean hasItem(long key) {
		lock.awaitUnlocked();
		return items.containsKey(key);
	}

	/**
	 * 放下一对元素
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public <T extends VData> void putItem(long key, T value) {
		if (value == null) {
			return;
		}
		lock.lock();
		try {
			items.put(key, value);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 放下一组元素
	 * 
	 * @param datas
	 *            元素集合
	 */
	@SuppressWarnings("unchecked")
	public <T extends VData> void putItem(Collection<T> datas) {
		if (datas == null || datas.size() <= 0 || items == null) {
			return;
		}
		// The array is created with the runtime class of the first element, then filled and passed
		// to the varargs overload.
		VData temp[] = datas.toArray((VData[]) Array.newInstance(datas.iterator().next().getClass(), datas.size()));
		putItem(temp);
	}

	/**
	 * 放下一组元素
	 * 
	 * @param datas
	 *            元素集合
	 */
	public <T extends VData> void putItem(T... datas) {
		if (datas == null || datas.length <= 0 || items == null) {
			return;
		}
		for (VData t : datas) {
			if (t == null) {
				continue;
			}
			// Each element is stored under the long value of its own timeKey, so two elements with
			// the same timeKey leave only the later one.
			putItem(t.timeKey.longValue(), t);
		}
	}

	/**
	 * 删除一个元素
	 * 
	 * @param key
	 *            键
	 * @return 返回该元素
	 */
	@SuppressWarnings("unchecked")
	public <T extends VData> T removeItem(long key) {
		if (itemClass == null) {
			return null;
		}
		T o = null;
		lock.lock();
		try {
			Object temp = items.remove(key);
			// A missing key returns null from inside the try block, and the finally block still
			// releases the lock.
			if (temp == null) {
				return null;
			}
			// The entry has already been removed from the map at this point, so a class mismatch
			// deletes it and still returns null.
			if (temp.getClass() == itemClass || temp.getClass().equals(itemClass)) {
				o = (T) temp;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
		return o;
	}

	/**
	 * 删除一些元素
	 * 
	 * @param key
	 *            键集合
	 * @return 返回这些元素
	 */
	public <T extends VData> List<T> removeItems(Collection<Long> key) {
		List<T> list = new LinkedList<T>();
		if (key == null || key.size() <= 0 || itemClass == null) {
			return list;
		}
		for (Long key2 : key) {
			if (key2 == null) {
				continue;
			}
			VData o = removeItem(key2);
			if (o == null) {
				continue;
			}
			list.add((T) o);
		}
		return list;
	}

	/**
	 * 获取集合大小
	 * 
	 * @return 返回集合大小
	 */
	public int size() {
		lock.awaitUnlocked();
		return items.size();
	}

}
