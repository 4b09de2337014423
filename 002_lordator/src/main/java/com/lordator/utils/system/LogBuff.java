/*
 * Gathers numbered values into a single text block between a start stamp and an end stamp, then
 * prints the block as one L.info line. The constructor writes the header and records the start
 * time; addBuffer appends values; printLogAndReplease appends the elapsed time, prints and clears
 * the state.
 */
package com.lordator.utils.system;

import java.util.Date;

public final class LogBuff {

	private long startTime = -1, endTime = -1;
	private StringBuffer buffer = null;
	/**
	 * Keeps counting across addBuffer calls, so numbering runs through the whole log.
	 */
	private long paramCount = 0;
	private StopWatch timer = null;
	private String logName = "";

	public LogBuff() {
		this("");
	}

	public LogBuff(String logName) {
		super();
		this.logName = logName;
		timer = new StopWatch();
		startTime = System.currentTimeMillis();
		buffer = new StringBuffer();
		writeHeader();
	}

	private void writeHeader() {
		newLines(2);
		buffer.append("Start [ " + logName + " ] Log Time  is  " + new Date());
		newLines(1);
	}

	private void newLines(int count) {
		for (int i = 0; i < count; i++) {
			buffer.append("\r\n");
		}
	}

	public synchronized void addBuffer(Object... objs) {
		if (objs != null && objs.length > 0) {
			for (int i = 0; i < objs.length; i++) {
				Object obj = objs[i];
				// Null values and values whose text is empty are skipped and take no number.
				if (obj == null || obj.toString().isEmpty())
					continue;
				newLines(1);
				buffer.append(":=  parem[");
				buffer.append(paramCount++);
				buffer.append("]  =  ");
				buffer.append(obj);
			}
		}
	}

	public synchronized void addBufferForTime(Object... objs) {
		addBuffer(objs);
		timer.start();
		buffer.append("______ [ ");
		buffer.append("]");
	}

	/**
	 * Leaves buffer null, so no add or print call may follow on this object.
	 */
	public synchronized void dispose() {
		buffer = null;
		endTime = -1;
		startTime = -1;
		paramCount = 0;
	}

	public synchronized void printLogAndReplease() {
		printLogAndReplease(L.TAG_DEFAULT);
	}

	public synchronized void printLogAndReplease(String tag) {
		endTime = System.currentTimeMillis();
		newLines(2);
		// Elapsed time is in milliseconds since construction: a start of 1000 and an end of 1250
		// give "userTime is [ 250 ]".
		buffer.append("End   Log Time  is  " + new Date() + ", userTime is [ "
				+ (endTime - startTime) + " ]");
		newLines(2);
		L.info(buffer);
		dispose();
	}
}
