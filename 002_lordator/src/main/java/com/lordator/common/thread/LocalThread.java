/*
 * Gives each calling thread its own JBox map, created on first access, so values stored by one
 * thread are invisible to the others. The forms without a key use the key DEFAULT, null data is
 * never stored, and a null key reads as null. clear discards the whole map for the calling thread
 * only.
 */
package com.lordator.common.thread;

import com.lordator.vos.JBox;

/**
 * 本地线程 ，保证在线程内部的缓存问题
 * 
 * 
 */
public class LocalThread {

	private ThreadLocal threadLocal = null;

	public LocalThread() {
		threadLocal = new ThreadLocal();
	}

	private <K, T> JBox<K, T> currentBox() {
		JBox<K, T> buffer = (JBox<K, T>) threadLocal.get();
		if (buffer == null) {
			buffer = new JBox<K, T>();
			threadLocal.set(buffer);
		}

		return buffer;
	}

	public void clear() {
		threadLocal.remove();
	}

	public <T> T getData() {
		return getData("DEFAULT");
	}

	public <T, K> T getData(K key) {
		return key == null ? null : (T) currentBox().getItem(key);
	}

	public <K, T> boolean hasData(K key) {
		return key == null ? false : currentBox().hasItem(key);
	}

	public <T> void setData(T data) {
		if (data != null) {
			setData("DEFAULT", data);
		}
	}

	public <K, T> void setData(K key, T data) {
		if (data != null) {
			currentBox().putItem(key, data);
		}
	}
}
