package com.lordator.memcache.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 一致性哈希: 每个节点在环上放若干虚拟节点, 按键的哈希顺时针找到第一个节点.
 */
public class ConsistentHash<T> {

	private static final int VIRTUAL_NODES = 160;

	private final ConcurrentSkipListMap<Long, T> circle = new ConcurrentSkipListMap<Long, T>();

	public void addNode(T node) {
		String name = node + "@" + System.identityHashCode(node);
		for (int i = 0; i < VIRTUAL_NODES; i++) {
			circle.put(hash(name + "#" + i), node);
		}
	}

	/**
	 * 键对应的节点; 环为空时返回 null.
	 */
	public T getPrimary(String key) {
		if (circle.isEmpty()) {
			return null;
		}
		Map.Entry<Long, T> e = circle.ceilingEntry(hash(key));
		return (e != null ? e : circle.firstEntry()).getValue();
	}

	private static long hash(String key) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
			return ((long) (d[3] & 0xFF) << 24) | ((d[2] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[0] & 0xFF);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
