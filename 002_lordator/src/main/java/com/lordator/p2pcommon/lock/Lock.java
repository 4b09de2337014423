/*
 * Two unrelated locks share this class. Each instance wraps a ReentrantLock for writer and reader
 * gating. The static doLock and doUnLock pair forwards to the system lock from PubInterface, keyed
 * by branch ID and object, with "SYSTEM" and a 60-second wait as defaults. Each doLock must be
 * matched by a doUnLock with the same branch ID and object.
 */
package com.lordator.p2pcommon.lock;

import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.system.L;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 同步锁，由branID与obj唯一标识，branID默认为"SYSTEM"
 */
public class Lock {

	/** 实例锁：写时lock/unlock，读时awaitUnlocked */
	private final ReentrantLock gate = new ReentrantLock();

	public void lock() {
		gate.lock();
	}

	public void unlock() {
		gate.unlock();
	}

	/** 等待其他线程释放锁 */
	public void awaitUnlocked() {
		// The holding thread returns at once, since it already owns the gate.
		if (gate.isHeldByCurrentThread()) {
			return;
		}
		// Taking the lock and releasing it at once blocks only until any current writer unlocks.
		// The reader holds nothing afterwards, so a writer may lock again right away.
		gate.lock();
		gate.unlock();
	}

	public static void doLock(Object obj) throws Throwable {
		doLock("SYSTEM", obj, 60L, TimeUnit.SECONDS);
	}

	public static void doLock(String branID, Object obj)
			throws Throwable {
		doLock(branID, obj, 60L, TimeUnit.SECONDS);
	}

	public static void doLock(String branID, Object obj,
			Long waitTime, TimeUnit unit) throws Throwable {
		PubInterface.getSystemLock().lockTimed(branID, obj, waitTime,
				unit);
	}

	public static void doUnLock(Object obj) {
		doUnLock("SYSTEM", obj);
	}

	public static void doUnLock(String branID, Object obj) {
		PubInterface.getSystemLock().unlock(branID, obj);
	}

	public static void main(String[] args) {
		final Long key=1L;
		final Long key2=2L;

		new Thread(){
			public void run() {
				try {
					Lock.doLock(key);
					Lock.doLock(key);
					Lock.doLock(key);
					L.pauseTime(1000L);

					Lock.doUnLock(key);
					Lock.doUnLock(key);
					Lock.doUnLock(key);
					Lock.doUnLock(key);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}.start();

		new Thread(){
			public void run() {
				try {
					// Passes "system", which is a different string from the default "SYSTEM" that
					// doLock(obj) uses.
					Lock.doLock("system",key2);
					Lock.doUnLock("system",key2);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}.start();

		new Thread(){
			public void run() {
				try {
					Lock.doLock(key);
					Lock.doUnLock(key);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}.start();


	}
}
