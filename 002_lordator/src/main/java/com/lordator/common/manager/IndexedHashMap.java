/*
 * Keeps key-value pairs at numbered positions by pairing a key-to-value HashMap with a
 * position-to-key HashMap, and reads size from the value map. insert opens a slot by moving later
 * positions up by one, and removeAt closes the gap by moving them down, so positions stay 0 to
 * size-1. keyAt, valueAt, the range methods and toString go through the position map. The array,
 * contains and removeValue methods walk the value map in HashMap order, not position order. main
 * prints the map after a fixed series of inserts and removals.
 */
package com.lordator.common.manager;

import com.lordator.utils.system.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexedHashMap<K, V> implements IndexedMap<K, V> {

	private static final long serialVersionUID = -2995051197776553478L;

	public static void main(String[] args) {
		IndexedHashMap<Integer, Integer> indexLinkedMap = new IndexedHashMap<Integer, Integer>();
		AppLogger.info(indexLinkedMap);
		for (int i = 0; i < 5; i++) {
			indexLinkedMap.insert(i, i, i);
		}
		AppLogger.info(indexLinkedMap);
		// Key 6 goes to position 1 and keys 1 to 4 move up one slot; the next call names key 4
		// again, so only its value becomes 3 and it stays last.
		indexLinkedMap.insert(6, 3, 1);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.insert(4, 3, 1);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.removeAt(2);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.removeAt(2);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.removeAt(2);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.removeAt(2);
		AppLogger.info(indexLinkedMap);
		indexLinkedMap.removeAt(2);
		AppLogger.info(indexLinkedMap);
	}

	private HashMap<K, V> valueMap = new HashMap<K, V>();
	/**
	 * Position-to-key map, holding one key of valueMap at each position from 0 to size-1.
	 */
	private HashMap<Integer, K> indexMap = new HashMap<Integer, K>();

	public IndexedHashMap() {
	}

	@Override
	public boolean containsValue(V value) {
		return this.valueMap.containsValue(value);
	}

	@Override
	public V valueAt(int index) {
		K key = this.indexMap.get(index);
		return this.valueMap.get(key);
	}

	@Override
	public V remove(K key) {
		// For an absent key indexOf gives -1, no key is stored at -1, and valueMap never holds a
		// null key because insert refuses one, so null comes back and nothing moves.
		return this.removeAt(indexOf(key));
	}

	@Override
	public List<K> keysRange(int start, int count) {
		ArrayList<K> toReturn = new ArrayList<K>();
		// Stops at the first empty position, so a range past the end is cut short: with 3 entries,
		// keysRange(1, 5) returns the keys at 1 and 2.
		for (int i = start; i < start + count; i++) {
			K key = this.indexMap.get(i);
			if (key == null) {
				break;
			}
			toReturn.add(key);
		}
		return toReturn;
	}

	@Override
	public boolean put(K key, V value) {
		return this.insert(key, value, this.size());
	}

	@Override
	public boolean insert(K key, V value, int index) {
		boolean success = false;
		if (index <= this.size() && index >= 0 && key != null && value != null) {
			// A key already stored keeps its index slot and only has its value replaced, so the
			// two maps stay the same size.
			if (this.valueMap.containsKey(key)) {
				this.valueMap.put(key, value);
			} else {
				// Shifts from the top down so no key is overwritten before it moves: for [a, b, c]
				// and index 1, c goes from 2 to 3, b from 1 to 2, then the new key takes 1.
				for (int i = this.size() - 1; i >= index; i--) {
					K nk = this.indexMap.get(i);
					this.indexMap.put(i + 1, nk);
				}
				this.indexMap.put(index, key);
				this.valueMap.put(key, value);
			}
			success = true;
		}
		return success;
	}

	@Override
	public java.lang.Object[] valuesArray() {
		return this.valueMap.values().toArray();
	}

	@Override
	public K[] keysArray(K[] keyArray) {
		return this.valueMap.keySet().toArray(keyArray);
	}

	@Override
	public String toString() {
		StringBuffer toReturn = new StringBuffer();
		toReturn.append("[");
		for (int i = 0; i < this.size(); i++) {
			if (i != 0) {
				toReturn.append(", ");
			}
			K key = this.indexMap.get(i);
			V value = this.valueMap.get(key);
			toReturn.append(key);
			toReturn.append("=");
			toReturn.append(value);
		}
		toReturn.append("]");
		return toReturn.toString();
	}

	@Override
	public int size() {
		return this.valueMap.size();
	}

	@Override
	public int indexOf(K key) {
		for (Integer i : this.indexMap.keySet()) {
			K k = this.indexMap.get(i);
			if (k.equals(key)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public V removeAt(int index) {
		V toReturn = this.valueMap.remove(this.indexMap.remove(index));
		if (toReturn != null) {
			// size has already dropped by one, so the bound size() + 1 reaches the old last
			// position; each key from index + 1 upward moves down one slot.
			for (int i = index + 1; i < this.size() + 1; i++) {
				K key = this.indexMap.remove(i);
				this.indexMap.put(i - 1, key);
			}
			return toReturn;
		} else {
			return null;
		}
	}

	@Override
	public List<V> valuesRange(int start, int count) {
		ArrayList<V> toReturn = new ArrayList<V>();
		for (int i = start; i < start + count; i++) {
			K key = this.indexMap.get(i);
			if (key == null) {
				break;
			}
			toReturn.add(this.valueMap.get(key));
		}
		return toReturn;
	}

	@Override
	public V[] valuesToArray(V[] valueArray) {
		return this.valueMap.values().toArray(valueArray);
	}

	@Override
	public K keyAt(int index) {
		return this.indexMap.get(index);
	}

	@Override
	public void clear() {
		this.valueMap.clear();
		this.indexMap.clear();
	}

	@Override
	public boolean containsKey(K key) {
		return this.valueMap.containsKey(key);
	}

	@Override
	public V get(K key) {
		return this.valueMap.get(key);
	}

	@Override
	public boolean removeValue(V value) {
		K ret = null;
		for (K key : this.valueMap.keySet()) {
			if (this.valueMap.get(key).equals(value)) {
				ret = key;
				break;
			}
		}
		return this.remove(ret) != null;
	}
}
