/*
 * A ReentrantLock that also carries one value of type E, so a holder can leave a result for the
 * next thread that takes the lock. getValue and setValue are plain field access, so callers read
 * and write the value while holding the lock.
 */
package com.lordator.p2pcommon.lock;

import java.util.concurrent.locks.ReentrantLock;

public class MSynLock<E> extends ReentrantLock {

	private static final long serialVersionUID = -908963909153492080L;
	private E value = null;

	public static void main(String[] args) {
		final MSynLock<Integer> lock = new MSynLock<Integer>();
		new Thread(){
			public void run() {
				lock.lock();
				lock.unlock();
			};
		}.start();
		
		new Thread(){
			public void run() {
				lock.lock();
				lock.unlock();
			};
		}.start();
		
		new Thread(){
			public void run() {
				lock.lock();
				lock.unlock();
			};
		}.start();
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		this.value = value;
	}
}
