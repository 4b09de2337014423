package com.lordator.misu.cache.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存缓存: 按访问顺序的 LRU, 超过 maxSize 时丢弃最久未用的项. 线程安全.
 */
public class MemaryCache<K, V> {
	private final LinkedHashMap<K, V> map;

	public MemaryCache(final int maxSize) {
		this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	public synchronized V get(K key) {
		return key == null ? null : map.get(key);
	}

	public synchronized void put(K key, V value) {
		if (key != null && value != null) {
			map.put(key, value);
		}
	}

	public synchronized V remove(K key) {
		return key == null ? null : map.remove(key);
	}

	public synchronized List<V> values() {
		return new ArrayList<V>(map.values());
	}

	public synchronized void clear() {
		map.clear();
	}
}
