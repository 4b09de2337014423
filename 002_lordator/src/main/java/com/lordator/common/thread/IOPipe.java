/*
 * Wraps an unbounded LinkedBlockingQueue as a first-in first-out hand-off between threads. push
 * skips null items, and pop returns null at once when the queue is empty. The timed pop waits up
 * to the given time and returns null on timeout, on interruption, or when the unit is null.
 */
package com.lordator.common.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IOPipe<E> {

	public static final long serialVersionUID = 234234L;

	private LinkedBlockingQueue<E> queue = null;

	public IOPipe() {
		queue = new LinkedBlockingQueue<E>();
	}

	public void clear() {
		queue.clear();
	}

	public E pop() {
		E item = null;

		try {
			item = queue.poll();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return item;
	}

	public E pop(long timeout, TimeUnit unit) {
		E item = null;

		if (unit != null) {
			try {
				item = queue.poll(timeout, unit);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return item;
	}

	public void push(E item) {
		if (item != null) {
			try {
				queue.put(item);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
