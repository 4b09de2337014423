package com.lordator.utils.system;

/**
 * 停表，即 T
 */
public class StopWatch extends T {

	public StopWatch() {
		super();
	}

	public StopWatch(String name) {
		super(name);
	}
}
