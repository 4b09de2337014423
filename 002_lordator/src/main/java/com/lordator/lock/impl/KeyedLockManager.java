/*
 * Keeps one MSynLock per tag and key in a two-level JBox map, created on the first lockTimed and
 * kept afterwards. lock waits up to 60 seconds. lockTimed throws TimeoutException when its wait
 * runs out.
 */
package com.lordator.lock.impl;

import com.lordator.lock.api.KeyedLocks;
import com.lordator.p2pcommon.lock.MSynLock;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class KeyedLockManager implements KeyedLocks {
	private JBox<String, JBox<Object, MSynLock>> locks = null;

	public KeyedLockManager() {
		this.locks = new JBox<String, JBox<Object, MSynLock>>();
	}

	@Override
	public void unlock(String tag, Object key) {
		if (tag == null) {
			L.trace("doLock WAITING!!!  TAG IS NULL");
			return;
		}
		if (key == null) {
			L.trace("doLock WAITING!!!  LOCK IS NULL");
			return;
		}
		// The new inner map is built on every call, because the argument is evaluated even when
		// the tag already has one.
		JBox<Object, MSynLock> lockSet = this.locks.getOrPutItem(tag, new JBox<Object, MSynLock>());
		MSynLock lock = null;
		synchronized (key) {
			lock = lockSet.getItem(key);
		}
		if (lock == null)
			return;
		// A key that was never locked, or a lock owned by another thread, is ignored instead of
		// raising an error.
		if (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}

	@Override
	public void lockTimed(String tag, Object key, Long time, TimeUnit timeUnit) throws Throwable {
		if (tag == null) {
			L.trace("doLock WAITING!!!  TAG IS NULL");
			return;
		}
		if (key == null) {
			L.trace("doLock WAITING!!!  LOCK IS NULL");
			return;
		}
		JBox<Object, MSynLock> lockSet = this.locks.getOrPutItem(tag, new JBox<Object, MSynLock>());
		MSynLock lock = null;
		// Lookup and creation share the lockSet monitor, so two first-time callers for one key end
		// up with the same lock object.
		synchronized (lockSet) {
			lock = lockSet.getItem(key);
			if (lock == null) {
				lock = new MSynLock();
				lockSet.putItem(key, lock);
			}
		}
		if (!lock.tryLock(time, timeUnit)) {
			throw new TimeoutException();
		}
	}

	@Override
	public void lock(String tag, Object key) throws Throwable {
		lockTimed(tag, key, 60l, TimeUnit.SECONDS);
	}

}
