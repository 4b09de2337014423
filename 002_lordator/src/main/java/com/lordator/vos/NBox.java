/*
 * Keeps a two-way map between keys and values using two JBox instances: forward maps key to value
 * and reverse maps value to key. putItem and the removal methods update both sides together, so a
 * lookup by key or by value is a single JBox get. setData and toBytes read and write the forward
 * pairs as a count followed by key and value records. setList and setMap load entries through
 * putItem, so reverse is rebuilt as well.
 */
package com.lordator.vos;

import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * NBox集合
 */
public class NBox<K, V> {

	/** 原始 */
	private JBox<K, V> forward = null;
	/** 映射 */
	private JBox<V, K> reverse = null;

	/**
	 * NBox集合
	 */
	public NBox() {
		forward = new JBox<K, V>();
		reverse = new JBox<V, K>();
	}

	/**
	 * 清空集合
	 */
	public void clear() {
		forward.clear();
		reverse.clear();
	}

	/**
	 * 通过原始集合取一个值
	 * 
	 * @param key
	 *            键
	 * @return 值
	 */
	public V getItemByKey(K key) {
		return key == null ? null : forward.getItem(key);
	}

	/**
	 * 通过映射取一个值
	 * 
	 * @param value
	 *            值
	 * @return 键
	 */
	public K getItemByValue(V value) {
		return value == null ? null : reverse.getItem(value);
	}

	/**
	 * 获取全部元素
	 * 
	 * @return 所有元素
	 */
	public List<V> getItemsAll() {
		// Values come back in forward's insertion order.
		return forward.getItemsAll();
	}

	/**
	 * 通过原始集合取若干个值
	 * 
	 * @param collection
	 *            原始集合
	 * @return 若干个值
	 */
	public List<V> getItemsByKey(Collection<K> collection) {
		List<V> list = new ArrayList<V>();
		// Returns an empty list as soon as forward is empty, without walking the keys.
		if (collection == null || collection.size() <= 0 || forward == null || forward.isEmpty()) {
			return list;
		}
		for (K key : collection) {
			if (key == null) {
				continue;
			}
			V value = getItemByKey(key);
			if (value == null) {
				continue;
			}
			list.add(value);
		}
		return list;
	}

	/**
	 * 通过映射集合取若干个值
	 * 
	 * @param collection
	 *            映射集合
	 * @return 若干个键
	 */
	public List<K> getItemsByValue(Collection<V> collection) {
		List<K> list = new ArrayList<K>();
		if (collection == null || collection.size() <= 0 || reverse == null || reverse.isEmpty()) {
			return list;
		}
		for (V value : collection) {
			if (value == null) {
				continue;
			}
			K key = getItemByValue(value);
			if (key == null) {
				continue;
			}
			list.add(key);
		}
		return list;
	}

	/**
	 * 获取全部原始键
	 * 
	 * @return 全部原始键
	 */
	public List<K> getKeyAll() {
		return forward.getKeyAll();
	}

	/**
	 * 原始键是否存在
	 * 
	 * @param key
	 *            原始值
	 * @return true 存在 false 不存在
	 */
	public boolean hasItemByKey(K key) {
		return key == null ? false : forward.hasItem(key);
	}

	/**
	 * 映射键是否存在
	 * 
	 * @param value
	 *            映射值
	 * @return true 存在 false 不存在
	 */
	public boolean hasItemByValue(V value) {
		return value == null ? false : reverse.hasItem(value);
	}

	/**
	 * 是集合是否为空或长度为0
	 * 
	 * @return true 为空和长度为0 false 非空和长度不为0
	 */
	public boolean isEmpty() {
		// Emptiness and size are taken from forward only.
		return forward == null ? true : forward.isEmpty();
	}

	/**
	 * 放下一个元素
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void putItem(K key, V value) {
		if (key == null || value == null) {
			return;
		}
		// The earlier value for this key is dropped from reverse only if reverse still points it
		// back at this key; for example, put(1,"a") then put(1,"b") drops "a", so reverse holds
		// only "b" mapped to 1.
		V old = forward.getItem(key);
		if (old != null && key.equals(reverse.getItem(old))) {
			reverse.removeItem(old);
		}
		// The value's previous key is not removed from forward: after put(1,"b") then put(2,"b"),
		// forward holds both 1 and 2, while reverse maps "b" only to 2.
		forward.putItem(key, value);
		reverse.putItem(value, key);
	}

	/**
	 * 删除并返回所有元素
	 * 
	 * @return 元素集合
	 */
	public List<V> removeAll() {
		// The snapshot is taken before both maps are cleared.
		List<V> list = getItemsAll();
		clear();
		return list;
	}

	/**
	 * 通过原始值删除一个项目
	 * 
	 * @param key
	 *            原始值
	 * @return 对应的映射值
	 */
	public V removeItemByKey(K key) {
		if (key == null) {
			return null;
		}
		V value = forward.removeItem(key);
		// Reverse is cleaned using the removed value, which keeps both maps in step.
		if (value != null) {
			reverse.removeItem(value);
		}
		return value;
	}

	/**
	 * 通过映射值删除一个项目
	 * 
	 * @param nValue
	 *            映射值
	 * @return 元素的原始值
	 */
	public K removeItemByValue(V nValue) {
		if (nValue == null) {
			return null;
		}
		K nKey = reverse.removeItem(nValue);
		// In the same way, the key found in reverse removes the matching forward entry.
		if (nKey != null) {
			forward.removeItem(nKey);
		}
		return nKey;
	}

	/**
	 * 通过原始集合取若干个值并删除
	 * 
	 * @param collection
	 *            原始集合
	 * @return 若干个值
	 */
	public List<V> removeItemsByKey(Collection<K> collection) {
		List<V> list = new ArrayList<V>();
		if (collection == null || collection.size() <= 0 || forward == null || forward.isEmpty()) {
			return list;
		}
		for (K key : collection) {
			if (key == null) {
				continue;
			}
			V value = removeItemByKey(key);
			if (value == null) {
				continue;
			}
			list.add(value);
		}
		return list;
	}

	/**
	 * 通过映射集合取若干个值并删除
	 * 
	 * @param collection
	 *            映射集合
	 * @return 若干个键
	 */
	public List<K> removeItemsByValue(Collection<V> collection) {
		List<K> list = new ArrayList<K>();
		if (collection == null || collection.size() <= 0 || reverse == null || reverse.isEmpty()) {
			return list;
		}
		for (V value : collection) {
			if (value == null) {
				continue;
			}
			K key = removeItemByValue(value);
			if (key == null) {
				continue;
			}
			list.add(key);
		}
		return list;
	}

	/**
	 * 设置字节集
	 * 
	 * @param data
	 *            字节集
	 * @return 成功或者失败
	 */
	public boolean setData(byte[] data) {
		int size = -1;
		if (data == null || data.length <= 0) {
			return false;
		}
		ByteRead reader = null;
		try {
			reader = new ByteRead(data);
			// The first int is the number of key and value records that follow; a record whose key
			// or value reads as null is skipped.
			size = reader.readInt();
			for (int i = 0; i < size; i++) {
				Object key = reader.read();
				if (key == null) {
					continue;
				}
				Object value = reader.read(true);
				if (value == null) {
					continue;
				}
				// Each pair goes through putItem, so reverse is filled as well.
				putItem((K) key, (V) value);
			}
		} catch (Throwable e) {
			// Pairs added before the failure stay in the maps; only the return value reports the
			// failure.
			e.printStackTrace();
			return false;
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return true;
	}

	/**
	 * 设置一个列表数据
	 * 
	 * @param list
	 *            列表数据
	 * @param key
	 *            键
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setList(List<V> list, final String key) {
		if (list == null || list.isEmpty() || key == null || key.length() <= 0) {
			return;
		}
		for (V value : list) {
			if (value == null) {
				continue;
			}
			CHandle mReflection = Ioc.getInstanceFromObject(value);
			if (mReflection == null) {
				continue;
			}
			// The element's field named by key, read through its reflection handle, becomes the
			// map key.
			Object keyValue = mReflection.getValue(key);
			if (keyValue == null) {
				continue;
			}
			if (keyValue == null) {
				continue;
			}
			putItem((K) keyValue, value);
		}
	}

	/**
	 * 设置集合
	 * 
	 * @param map
	 *            集合
	 */
	public void setMap(Map<K, V> map) {
		if (map == null) {
			return;
		}
		for (K key : map.keySet()) {
			if (key == null) {
				continue;
			}
			V value = map.get(key);
			if (value == null) {
				continue;
			}
			putItem(key, value);
		}
	}

	/**
	 * 获取集合大小
	 * 
	 * @return 集合大小
	 */
	public int size() {
		return forward.size();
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
			List<K> mKeyList = getKeyAll();
			// The count is taken from the forward key list before writing and matches the int that
			// setData reads first.
			w.writeInt(mKeyList.size());
			for (K key : mKeyList) {
				if (key == null) {
					continue;
				}
				V value = getItemByKey(key);
				if (value == null) {
					continue;
				}
				w.write(key);
				// Values are written with the true flag, which setData mirrors with read(true).
				w.write(value, true);
			}
			return w.toBytes();
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure yields null rather than a partial byte array.
			return null;
		} finally {
			if (w != null) {
				w.close();
			}
		}
	}

}
