package com.lordator.vos;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * J集合
 */
public class JBox<K, V> {

	/** J-MAP */
	private Map<K, V> map = null;

	/**
	 * J集合
	 */
	public JBox() {
		// LinkedHashMap keeps insertion order, so getItemsAll, getKeyAll and toBytes all follow
		// the order items were put.
		map = new LinkedHashMap<K, V>();
	}

	/**
	 * 初始化J集合
	 * 
	 * @param list
	 *            集合
	 * @param key
	 *            键标识
	 */
	public JBox(List<V> list, String key) {
		this();
		putList(list, key);
	}

	/**
	 * 初始化J集合
	 * 
	 * @param map
	 *            MAP集合
	 */
	public JBox(Map<K, V> map) {
		this();
		putMap(map);
	}

	/**
	 * 清空集合
	 */
	public void clear() {
		synchronized (map) {
			map.clear();
		}
	}

	/**
	 * 查找某个字段等于X的对象
	 * 
	 * @param key
	 *            查找字段
	 * @param value
	 *            等于X值
	 * @return 符合条件的对象不存在返回null
	 */
	@SuppressWarnings("rawtypes")
	public <T> V findValue(String key, T value) {
		// A null, empty or blank field name, or a null value, returns null without scanning.
		if (key == null || key.trim().length() <= 0 || value == null) {
			return null;
		}
		// Scans a copied snapshot, so no lock is held while fields are read. The first match in
		// insertion order wins.
		List<V> items = getItemsAll();
		for (V item : items) {
			if (item == null) {
				continue;
			}
			// Items that have no handle or lack the field are skipped rather than failing the
			// search.
			CHandle mb = Ioc.getInstanceFromObject(item);
			if (mb == null) {
				continue;
			}
			if (!mb.hasField(key)) {
				continue;
			}
			Object obj = mb.getValue(key);
			if (obj != null && obj.equals(value)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 通过KEY获取VALUE
	 * 
	 * @param key
	 *            键
	 * @return 返回VALUE
	 */
	public V getItem(K key) {
		synchronized (map) {
			return map.get(key);
		}
	}

	/**
	 * 获得若干个VALUE
	 * 
	 * @param collection
	 *            集合
	 * @return 返回N个VALUE
	 */
	public List<V> getItems(Collection<K> collection) {
		List<V> list = new ArrayList<V>();
		if (collection == null || collection.size() <= 0) {
			return list;
		}
		for (K key : collection) {
			if (key == null) {
				continue;
			}
			Object item = null;
			synchronized (map) {
				item = map.get(key);
			}
			if (item == null) {
				continue;
			}
			list.add((V) item);
		}
		return list;
	}

	/**
	 * 获取所有元素
	 * 
	 * @return 所有元素
	 */
	public List<V> getItemsAll() {
		// Always returns a new list the caller may change. An empty map gives an empty list, never
		// null.
		if (map.isEmpty()) {
			return new ArrayList<V>();
		}
		List<V> list = new ArrayList<V>();
		synchronized (map) {
			list.addAll(map.values());
		}
		return list;
	}

	/**
	 * 获取所有KEY
	 * 
	 * @return 所有KEY
	 */
	public List<K> getKeyAll() {
		if (map.isEmpty()) {
			return new ArrayList<K>();
		}
		List<K> list = new ArrayList<K>();
		synchronized (map) {
			list.addAll(map.keySet());
		}
		return list;
	}

	/**
	 * 获取元素
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 新值或旧值
	 */
	public V getOrPutItem(K key, V value) {
		// The check and the put happen under one lock. An existing non-null entry wins, and the
		// stored value is returned.
		synchronized (map) {
			Object item = map.get(key);
			if (item == null) {
				map.put(key, value);
			} else {
				value = (V) item;
			}
			return value;
		}
	}

	/**
	 * 是否有KEY
	 * 
	 * @param key
	 *            键
	 * @return true 有 false 没有
	 */
	public boolean hasItem(K key) {
		synchronized (map) {
			return map.containsKey(key);
		}
	}

	/**
	 * 查找某个字段等于X的对象是否存在
	 * 
	 * @param key
	 *            查找字段
	 * @param value
	 *            等于X值
	 * @return true 存在 false 不存在
	 */
	public <T> boolean hasValue(String key, T value) {
		return findValue(key, value) != null ? true : false;
	}

	/**
	 * 是集合是否为空或长度为0
	 * 
	 * @return true 为空和长度为0 false 非空和长度不为0
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * 放下一个MAP
	 * 
	 * @param box
	 *            集合
	 */
	public void putBox(JBox<K, V> box) {
		synchronized (map) {
			map.putAll(box.map);
		}
	}

	/**
	 * 放下一个元素
	 * 
	 * @param key
	 *            键
	 * @param item
	 *            元素
	 */
	public void putItem(K key, V item) {
		// Null items are ignored, so a null from getItem means the key is absent.
		if (item == null) {
			return;
		}
		synchronized (map) {
			map.put(key, item);
		}
	}

	/**
	 * 一个列表放到JMAP里面
	 * 
	 * @param list
	 *            元素集合
	 * @param key
	 *            键
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void putList(List<V> list, final String key) {
		// Each item's key is the value of its field with this name. A later item with the same key
		// value replaces an earlier one.
		if (list == null || list.isEmpty() || key == null || key.length() <= 0) {
			return;
		}
		try {
			for (V t : list) {
				if (t == null) {
					continue;
				}
				CHandle mb = Ioc.getInstanceFromObject(t);
				if (mb == null) {
					continue;
				}
				Object keyValue = mb.getValue(key);
				if (keyValue == null || keyValue == null) {
					continue;
				}
				synchronized (map) {
					map.put((K) keyValue, t);
				}
			}
		} catch (Throwable e) {
			// An error stops the loop, but items already put stay in the map.
			e.printStackTrace();
		}
	}

	/**
	 * 放下一个MAP
	 * 
	 * @param map1
	 *            集合
	 */
	public void putMap(Map<K, V> map1) {
		synchronized (map) {
			if (map1 != null) {
				map.putAll(map1);
			}
		}
	}

	/**
	 * 移除所有
	 * 
	 * @return 返回所有
	 */
	public List<V> removeAll() {
		List<V> list = getItemsAll();
		clear();
		return list;
	}

	/**
	 * 删除一个元素
	 * 
	 * @param key
	 *            键
	 * @return 元素
	 */
	public V removeItem(K key) {
		synchronized (map) {
			return map.remove(key);
		}
	}

	/**
	 * JMAP集合中删除若干个VALUE
	 * 
	 * @param collection
	 *            集合
	 * @return 删除VALUE
	 */
	public List<V> removeItems(Collection<K> collection) {
		List<V> list = new ArrayList<V>();
		if (collection == null || collection.size() <= 0) {
			return list;
		}
		try {
			for (K key : collection) {
				if (key == null) {
					continue;
				}
				Object item = null;
				synchronized (map) {
					item = map.remove(key);
				}
				if (item == null) {
					continue;
				}
				list.add((V) item);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 设置字节集
	 * 
	 * @param nDat
	 *            字节集
	 * @return 成功或者失败
	 */
	public boolean setData(byte[] nDat) {
		// Format is an int count, then each key followed by its value. read(true) pairs with
		// write(value, true) in toBytes.
		int nLen = -1;
		if (nDat != null && nDat.length > 0) {
			ByteRead w = null;
			try {
				w = new ByteRead(nDat);
				nLen = w.readInt();
				for (int i = 0; i < nLen; i++) {
					Object key = w.read();
					if (key == null) {
						continue;
					}
					Object value = w.read(true);
					if (value == null) {
						continue;
					}
					putItem((K) key, (V) value);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			} finally {
				if (w != null) {
					w.close();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取集合大小
	 * 
	 * @return 集合大小
	 */
	public int size() {
		return map.size();
	}

	/**
	 * 转换成字节集
	 * 
	 * @return 字节集
	 */
	public byte[] toBytes() {
		ByteWrite w = null;
		try {
			w = new ByteWrite();
			List<K> keyS = getKeyAll();
			// The count written here must match the reading loop in setData.
			w.writeInt(keyS.size());
			for (K key : keyS) {
				if (key == null) {
					continue;
				}
				V value = getItem(key);
				if (value == null) {
					continue;
				}
				w.write(key);
				w.write(value, true);
			}
			return w.toBytes();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (w != null) {
				w.close();
			}
		}
	}

	/**
	 * 转成MAP
	 * 
	 * @return 返回MAP
	 */
	public Map<K, V> toMap() {
		// Returns a HashMap copy, so insertion order is not kept.
		Map<K, V> map1 = new HashMap<K, V>();
		map1.putAll(map);
		return map1;
	}

	/**
	 * 显示为字符串
	 * 
	 * @return 字符串
	 */
	@Override
	public String toString() {
		return map.toString();
	}

}
