/*
 * A flag-based gate: lock and unlock set and clear a volatile flag, and awaitUnlocked spins with
 * Thread.yield while it is set. The demo starts 100 reader threads looping over a shared map and
 * one writer that closes the gate around a single put.
 */
package com.lordator.p2pcommon.lock;

import com.lordator.utils.system.L;

import java.util.LinkedHashMap;
import java.util.Map;

public class Gate {
	/**
	 * Volatile so a change made by lock or unlock in one thread is seen by readers spinning in
	 * others without taking the monitor.
	 */
	private volatile boolean isLocked;

	public static void main(String[] args) {
		final Map<String, String> books=new LinkedHashMap<String, String>();
		books.put("11", "11");
		final Gate g1 = new Gate();
		for (int i = 1; i <= 100; i++) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						L.pauseTime(100L);
						g1.awaitUnlocked();
						String ss=books.get("11");
						System.out.println(":====== read " + ss);
					}
				}
			}).start();
		}
		new Thread(new Runnable() {// 线程启动
					@Override
					public void run() {
						L.pauseTime(5000L);
						g1.lock();
						L.pauseTime(5000L);
						String newVal=System.nanoTime()+"";
						books.put(newVal,newVal);
						System.out.println(":====== write "+newVal);
						g1.unlock();
					}
				}).start();
	}

	public Gate() {
		isLocked = false;
	}

	public synchronized void lock() {
		isLocked = true;
		L.pauseTime(5);
	}

	public synchronized void unlock() {
		isLocked = false;
	}

	// 加锁期间自旋等待，直到解锁
	public void awaitUnlocked() {
		if (isLocked) {
			while (isLocked) {
				Thread.yield();
			}
			return;
		}
	}
}
