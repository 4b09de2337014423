/*
 * A one-shot handoff: one thread calls waitLock while another delivers a result through
 * notifyLock, or ends the wait through interrupted with a cancel or error code. The fields
 * waiting, notifyTime and nResult together record the outcome. reset returns them to the waiting,
 * error state so the object can be reused.
 */
package com.lordator.p2pcommon.lock;

import com.lordator.utils.system.L;

// 同步锁
public final class SynLock {

	public static final int SYNLOCK_RESULT_SUCCESS = 0;
	public static final int SYNLOCK_RESULT_CANCEL = -1;
	public static final int SYNLOCK_RESULT_ERROR = -2;

	private boolean waiting = true;
	private Object value = null;
	/**
	 * -1 means no value has been delivered. notifyLock stores a positive wall-clock time, which
	 * waitLock and isBedSynLock test.
	 */
	private Long notifyTime = -1L;

	public Long startTime = null;
	public Long lockID = null;
	public int nResult = SYNLOCK_RESULT_ERROR;

	public SynLock() {
		super();
		this.waiting = Boolean.TRUE;
		this.startTime = System.currentTimeMillis();
		this.lockID = System.nanoTime();
	}

	public <T> T getValue() {
		try {
			if (this.value != null) {
				return (T) this.value;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public void interrupted() {
		interrupted(SYNLOCK_RESULT_CANCEL);
	}

	public synchronized void interrupted(int nResult) {
		// Clearing notifyTime makes waitLock report false even if a value was delivered earlier.
		this.notifyTime = -1L;
		this.waiting = Boolean.FALSE;
		this.nResult = nResult;
	}

	/**
	 * True once a delivered value is at least disconTime ms old. For example, notified at 1000,
	 * checked at 4000, with disconTime 3000, gives true. Never true before notifyLock or after
	 * interrupted.
	 */
	public boolean isBedSynLock(long disconTime) {
		if (this.notifyTime < 0L) {
			return false;
		} else {
			return (System.currentTimeMillis() - this.notifyTime) >= disconTime;
		}
	}

	public boolean isCancel() {
		return (this.nResult == SYNLOCK_RESULT_CANCEL);
	}

	public boolean isError() {
		return (this.nResult == SYNLOCK_RESULT_ERROR);
	}

	public boolean isSuccess() {
		return (this.nResult == SYNLOCK_RESULT_SUCCESS);
	}

	public boolean isWaitLock() {
		return this.waiting;
	}

	public synchronized <T> void notifyLock(T value) {
		this.value = value;
		this.notifyTime = System.currentTimeMillis();
		this.waiting = Boolean.FALSE;
		this.nResult = SYNLOCK_RESULT_SUCCESS;
		L.notifyObj(this);
	}

	public synchronized void reset() {
		this.waiting = Boolean.TRUE;
		this.startTime = System.currentTimeMillis();
		this.value = null;
		this.notifyTime = -1L;
		this.nResult = SYNLOCK_RESULT_ERROR;
	}

	public boolean waitLock() {
		return waitLock(30000L);
	}

	/**
	 * Success is judged by notifyTime alone, so a cancelled or failed lock returns false. A
	 * timeout of 60000 is cut to 30000 ms.
	 */
	public boolean waitLock(long timeout) {
		if (!this.waiting) {
			return (this.notifyTime > 0L) ? true : false;
		} else {
			L.waitObj(this, Math.min(timeout, 30000L));
			return (this.notifyTime > 0L) ? true : false;
		}
	}
}
