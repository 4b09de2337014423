/*
 * Keeps position order in a LinkedList of keys and the values in a LinkedHashMap. Positional
 * methods index into the list, which means a walk per access, and keyed ones go to the map. Every
 * method synchronizes on the instance. keysArray follows list order, but valuesArray and
 * valuesToArray follow map insertion order, which differs once a key is inserted before the end.
 */
package com.lordator.common.manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class OrderedLinkedMap<K, V> implements IndexedMap<K, V>, Serializable {

	private static final long serialVersionUID = 1939077082394372156L;

	/**
	 * Keys enter only through insert and only when not already listed, so each key appears once.
	 */
	private LinkedList<K> keyList = new LinkedList<K>();
	private LinkedHashMap<K, V> valuesByKey = new LinkedHashMap<K, V>();

	public OrderedLinkedMap() {
	}

	@Override
	public synchronized ArrayList<K> keysRange(int start, int count) {
		ArrayList<K> toReturn = new ArrayList<K>();
		// A start outside the list gives an empty list; the loop also stops at the list end, so
		// with 3 keys keysRange(2, 10) returns one key.
		if (start < 0 || start >= this.keyList.size()) {
			return toReturn;
		}
		for (int i = start; i < start + count && i < this.keyList.size(); i++) {
			toReturn.add(this.keyList.get(i));
		}
		return toReturn;
	}

	@Override
	public synchronized boolean containsValue(V value) {
		return this.valuesByKey.containsValue(value);
	}

	@Override
	public synchronized V valueAt(int index) {
		if (index >= 0 && index < this.keyList.size()) {
			K key = this.keyList.get(index);
			return this.valuesByKey.get(key);
		}
		return null;
	}

	@Override
	public synchronized V remove(K key) {
		this.keyList.remove(key);
		return this.valuesByKey.remove(key);
	}

	@Override
	public synchronized boolean put(K key, V value) {
		return this.insert(key, value, this.size());
	}

	@Override
	public synchronized boolean insert(K key, V value, int index) {
		boolean success = false;
		if (index <= this.size() && index >= 0 && key != null && value != null) {
			// An existing key keeps its position and only its value changes; inserting c at index
			// 1 of [a, b] gives [a, c, b] while valuesArray still yields the values of a, b, c.
			if (!this.keyList.contains(key)) {
				this.keyList.add(index, key);
			}
			this.valuesByKey.put(key, value);
			success = true;
		}
		return success;
	}

	@Override
	public synchronized java.lang.Object[] valuesArray() {
		return this.valuesByKey.values().toArray();
	}

	@Override
	public synchronized K[] keysArray(K[] keyArray) {
		return this.keyList.toArray(keyArray);
	}

	@Override
	public synchronized int size() {
		return this.keyList.size();
	}

	@Override
	public synchronized int indexOf(K key) {
		return this.keyList.indexOf(key);
	}

	@Override
	public synchronized V removeAt(int index) {
		// Only the upper bound is checked; a negative index makes LinkedList.remove throw
		// IndexOutOfBoundsException.
		if (index >= this.keyList.size()) {
			return null;
		}
		K key = this.keyList.remove(index);
		return this.valuesByKey.remove(key);
	}

	@Override
	public synchronized V[] valuesToArray(V[] valueArray) {
		return this.valuesByKey.values().toArray(valueArray);
	}

	@Override
	public synchronized K keyAt(int index) {
		if (index >= 0 && index < this.keyList.size()) {
			return this.keyList.get(index);
		}
		return null;
	}

	@Override
	public synchronized ArrayList<V> valuesRange(int start, int count) {
		ArrayList<V> toReturn = new ArrayList<V>();
		if (start < 0 || start >= this.keyList.size()) {
			return toReturn;
		}
		for (int i = start; i < start + count && i < this.keyList.size(); i++) {
			toReturn.add(this.valuesByKey.get(this.keyList.get(i)));
		}
		return toReturn;
	}

	@Override
	public synchronized void clear() {
		this.keyList.clear();
		this.valuesByKey.clear();
	}

	@Override
	public synchronized boolean containsKey(K key) {
		return this.valuesByKey.containsKey(key);
	}

	@Override
	public synchronized V get(K key) {
		return this.valuesByKey.get(key);
	}

	@Override
	public synchronized boolean removeValue(V value) {
		K ret = null;
		// Scans in position order and removes only the first key with an equal value; stored
		// values are never null because insert refuses them.
		for (K k : this.keyList) {
			if (this.valuesByKey.get(k).equals(value)) {
				ret = k;
				break;
			}
		}
		if (ret == null) {
			return false;
		} else {
			this.remove(ret);
			return true;
		}
	}
}
