package com.lordator.misu.widget.fragment.select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 按 key 分组的列表：key 保持顺序（可排序），每个 key 下是一组 value。
 */
public class HashList<K, V> {

	private final KeySort<K, V> keySort;
	private final List<K> keys = new ArrayList<K>();
	private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	public HashList(KeySort<K, V> keySort) {
		this.keySort = keySort;
	}

	public void add(V value) {
		K key = keySort.getKey(value);
		List<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
			keys.add(key);
		}
		list.add(value);
	}

	public void sortKeyComparator(Comparator<K> comparator) {
		Collections.sort(keys, comparator);
	}

	/** 分组数 */
	public int size() {
		return keys.size();
	}

	public List<V> getValueListIndex(int index) {
		return map.get(keys.get(index));
	}

	public V getValueIndex(int keyIndex, int valueIndex) {
		return getValueListIndex(keyIndex).get(valueIndex);
	}

	public int indexOfKey(K key) {
		return keys.indexOf(key);
	}
}
