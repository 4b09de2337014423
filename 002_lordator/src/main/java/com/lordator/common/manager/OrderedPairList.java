/*
 * Stores pairs as inner Entry nodes in one LinkedList, so order is list order and every keyed
 * lookup is a linear scan. Entry equality looks only at the key and the owning list. indexOf and
 * insert use this to find a stored pair by building a probe Entry and passing it to
 * LinkedList.indexOf. insert refuses null keys and values, replaces the value of a key already
 * present without moving it, and otherwise adds at the given position. Every public method
 * synchronizes on the instance.
 */
package com.lordator.common.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个有序的键值对，非HASH数据结构 1.索引号从0开始 (K,V),一个键对一个值
 * 
 * 特点：
 * <ul>
 * <li>插入重复的key时只更新其值，不改变位置
 * </ul>
 * 
 * 影响性能的操作：
 * <ul>
 * <li>插入时，因为要进行一次索引查询来判断key是否已存在，所以性能稍低
 * <li>valueAt操作，因为底层是双向链表，该操作尽量少使用
 * <li>keyAt操作，因为底层是双向链表，该操作尽量少使用
 * </ul>
 */
public class OrderedPairList<K, V> implements IndexedMap<K, V>, Serializable {

	private static final long serialVersionUID = 1939077082394372156L;

	/**
	 * 节点
	 */
	class Entry {

		K key;
		V value;

		Entry(K key) {
			this(key, null);
		}

		Entry(K key, V value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * Ignores value, so a probe built from a key alone matches the stored pair whatever its
		 * value; comparing the owning lists keeps entries of two lists unequal.
		 */
		@Override
		public boolean equals(java.lang.Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Entry other = (Entry) obj;
			if (!outer().equals(other.outer()))
				return false;
			if (key == null) {
				if (other.key != null)
					return false;
			} else if (!key.equals(other.key))
				return false;
			return true;
		}

		private OrderedPairList<K, V> outer() {
			return OrderedPairList.this;
		}

		@Override
		public int hashCode() {
			// Mixes the owning list's hash with the key's hash, the same fields equals compares:
			// 31 * (31 + outer hash) + key hash, with 0 for a null key.
			final int prime = 31;
			int result = 1;
			result = prime * result + outer().hashCode();
			result = prime * result + ((key == null) ? 0 : key.hashCode());
			return result;
		}
	}

	/**
	 * Raw list holding only Entry objects, added by insert; readers cast on access.
	 */
	private LinkedList entries = new LinkedList();

	/**
	 * Copies keys in list order into a new LinkedHashSet, so changes to the returned set do not
	 * reach this list.
	 */
	public synchronized Set<K> keySet() {
		Set<K> result = new LinkedHashSet<K>();
		for (Entry e : (LinkedList<Entry>) entries) {
			result.add(e.key);
		}
		return result;
	}

	public synchronized boolean containsValue(V value) {
		for (Entry e : (LinkedList<Entry>) entries) {
			// e.value is never null, because insert refuses null values and is the only way
			// entries are added.
			if (e.value.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public synchronized V valueAt(int index) {
		if (index < 0 || index >= entries.size()) {
			return null;
		}
		// LinkedList.get walks from the nearer end, so this costs up to size/2 steps.
		return ((Entry) entries.get(index)).value;
	}

	public synchronized V remove(K key) {
		int index = indexOf(key);
		if (index < 0) {
			return null;
		}
		return ((Entry) entries.remove(index)).value;
	}

	public synchronized List<K> keysRange(int start, int count) {
		ArrayList<K> result = new ArrayList<K>();
		if (start < 0 || start >= entries.size()) {
			return result;
		}
		for (int i = start; i < start + count && i < entries.size(); i++) {
			result.add(((Entry) entries.get(i)).key);
		}
		return result;
	}

	public synchronized boolean put(K key, V value) {
		return insert(key, value, size());
	}

	public synchronized boolean insert(K key, V value, int index) {
		boolean success = false;
		if (index <= size() && index >= 0 && key != null && value != null) {
			Entry cur = new Entry(key, value);

			// Finds a stored pair with the same key: with [a, b], insert(b, v2, 0) finds index 1
			// and changes b's value there, so b stays at 1.
			int find = entries.indexOf(cur);
			if (find < 0) {
				entries.add(index, cur);
			} else {
				cur = ((Entry) entries.get(find));
				cur.value = value;
			}

			success = true;
		}
		return success;
	}

	public synchronized boolean putAll(Map<K, V> map) {
		// Ends true if at least one pair was stored; pairs with a null key or value are skipped by
		// put.
		boolean success = false;
		for (K key : map.keySet()) {
			if (put(key, map.get(key))) {
				success = true;
			}
		}
		return success;
	}

	/**
	 * Synchronized, like the other readers.
	 */
	public synchronized java.lang.Object[] valuesArray() {
		ArrayList toReturn = new ArrayList();
		for (Entry e : (LinkedList<Entry>) entries) {
			toReturn.add(e.value);
		}
		return toReturn.toArray();
	}

	public synchronized K[] keysArray(K[] keys) {
		return keySet().toArray(keys);
	}

	public synchronized int size() {
		return entries.size();
	}

	public synchronized int indexOf(K key) {
		Entry cur = new Entry(key);
		return entries.indexOf(cur);
	}

	public synchronized V removeAt(int index) {
		if (index >= 0 && index < entries.size()) {
			return ((Entry) entries.remove(index)).value;
		} else {
			return null;
		}
	}

	public synchronized List<V> valuesRange(int start, int count) {
		ArrayList<V> result = new ArrayList<V>();
		if (start < 0 || start >= entries.size()) {
			return result;
		}
		for (int i = start; i < start + count && i < entries.size(); i++) {
			result.add(((Entry) entries.get(i)).value);
		}
		return result;
	}

	public synchronized V[] valuesToArray(V[] valueArray) {
		ArrayList<V> toReturn = new ArrayList<V>();
		for (Entry entry : (LinkedList<Entry>) entries) {
			toReturn.add(entry.value);
		}
		return toReturn.toArray(valueArray);
	}

	public synchronized K keyAt(int index) {
		if (index >= 0 && index < entries.size()) {
			return ((Entry) entries.get(index)).key;
		}
		return null;
	}

	public synchronized void clear() {
		entries.clear();
	}

	public synchronized boolean containsKey(K key) {
		for (Entry e : (LinkedList<Entry>) entries) {
			if (e.key.equals(key)) {
				return true;
			}
		}
		return false;
	}

	public synchronized int count() {
		return size();
	}

	public synchronized V get(K key) {
		for (Entry e : (LinkedList<Entry>) entries) {
			if (e.key.equals(key)) {
				return e.value;
			}
		}
		return null;
	}

	public synchronized boolean removeValue(V value) {
		Entry ret = null;
		for (Entry cur : (LinkedList<Entry>) entries) {
			if (cur.value.equals(value)) {
				ret = cur;
				break;
			}
		}
		if (ret == null) {
			return false;
		} else {
			// Removal goes through Entry.equals, which matches by key, so the pair with that key
			// is the one removed.
			entries.remove(ret);
			return true;
		}
	}

}
