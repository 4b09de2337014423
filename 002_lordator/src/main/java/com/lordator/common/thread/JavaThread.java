/*
 * Runs subclass work on one background thread that repeats handle() until it returns false, is
 * stopped or interrupted, or the error handler gives up. tryStart creates the thread and waits
 * until it reports running. The worker registers with ThreadRegistry, runs onInitThread, loops,
 * and then calls onReleaseThread and resetThread, which unregisters and restores the stopped
 * state. Other threads steer the worker only through the volatile paused, stopFlag, innerThread
 * and state fields, which the loop rereads on each pass.
 */
package com.lordator.common.thread;

import com.lordator.p2pcommon.net.code.AutoSleepTimer;
import com.lordator.utils.system.L;

public abstract class JavaThread {
	private class Worker implements Runnable {
		public void run() {
			// The constructor and resetThread leave stopFlag true, so it must be cleared here or
			// the loop would end before its first pass.
			stopFlag = false;
			paused = false;

			L.info(" Thread is Start    =  "
					+ Thread.currentThread().getName() + ", innerThread="
					+ String.valueOf(innerThread) + ",isInterrupted="
					+ innerThread.isInterrupted() + ",stopFlag=" + stopFlag);

			runStartTime = System.currentTimeMillis();
			sleepTimer = new AutoSleepTimer();

			// setThreadMain's MAX_PRIORITY chooses the pending list; resetThread later removes the
			// instance from the same list by sessionID.
			if (threadPriority == Thread.MAX_PRIORITY) {
				// 主线程
				ThreadRegistry.getInstance().addPending(JavaThread.this);
			} else {
				// 一般的线程
				ThreadRegistry.getInstance().addRunning(JavaThread.this);
			}
			// 初始化
			boolean bInit = false;
			try {
				// If onInitThread throws or returns false, bInit stays false and the loop is
				// skipped, but release and reset still run.
				bInit = onInitThread();
			} catch (Throwable ignored) {
				ignored.printStackTrace();
			}

			// RUNNING is set even when init failed, so a tryStart that is waiting for RUNNING is
			// released in either case.
			state = STATE_RUNNING;

			while (innerThread != null && !innerThread.isInterrupted()
					&& !stopFlag && bInit) {
				try {
					if (autoSleepEnabled)
						sleepTimer.tryAutoSleep();

					// While paused the loop keeps cycling without calling handle; only the auto
					// sleep, when it is enabled, slows it down.
					if (paused) {
						state = STATE_PAUSED;
					} else {
						state = STATE_RUNNING;

						long startTime = System.currentTimeMillis();
						boolean bRet = handle();
						long endTime = System.currentTimeMillis();
						handleTime = endTime - startTime;
						if (!bRet)
							break;
					}
				} catch (Throwable e) {
					try {
						// An interruption always ends the loop, whatever onErrorProcess returns.
						// Any other error ends it only when onErrorProcess returns false, and an
						// exception thrown by onErrorProcess itself is ignored, so the loop goes
						// on.
						if (e instanceof InterruptedException) {
							onErrorProcess(e);
							break;
						}

						if (!onErrorProcess(e))
							break;

					} catch (Throwable ignored) {

					}
				}
			}

			L.info(" Thread is Stop    =  "
					+ Thread.currentThread().getName() + ", innerThread="
					+ String.valueOf(innerThread) + ",isInterrupted="
					+ innerThread.isInterrupted() + ",stopFlag=" + stopFlag
					+ ",bInit=" + bInit);
			runEndTime = System.currentTimeMillis();

			// 释放资源
			try {
				onReleaseThread();
			} catch (Throwable ignored) {

			}

			resetThread();
		}
	}

	private static final int STATE_RUNNING = 0x1;
	private static final int STATE_PAUSED = 0x2;
	private static final int STATE_STOPPED = 0x3;

	private static Integer instanceCount = new Integer(0);

	private volatile Thread innerThread = null;
	private volatile boolean paused = false;
	private volatile boolean stopFlag = false;
	private AutoSleepTimer sleepTimer = null;
	private int threadPriority = Thread.NORM_PRIORITY;
	private String threadName = null;

	private long runStartTime = 0L;
	private long runEndTime = 0L;
	private long handleTime = 0L;

	private long sessionID = 0;
	private long threadId = 0;
	private volatile int state = STATE_STOPPED;
	private boolean autoSleepEnabled = true;

	protected JavaThread() {
		paused = false;
		stopFlag = true;
		innerThread = null;
		// set session id
		synchronized (instanceCount) {
			instanceCount = instanceCount.intValue() + 1;
			// sessionID comes from System.nanoTime, not from the counter, and it is the key used
			// to remove this instance from ThreadRegistry.
			sessionID = System.nanoTime();
		}
	}

	private void resetThread() {
		if (innerThread == null)
			return;

		paused = false;
		stopFlag = true;
		innerThread = null;
		state = STATE_STOPPED;

		sleepTimer = null;

		if (threadPriority == Thread.MAX_PRIORITY)
			ThreadRegistry.getInstance().removePending(sessionID);
		else
			ThreadRegistry.getInstance().removeRunning(sessionID);
	}

	/**
	 * Polls once per L.pauseTime(1), so timeout counts those pauses. It returns false at once when
	 * already stopped, or when called from the worker itself, because a thread waiting on its own
	 * exit would never finish. A vanished thread with stopFlag set also counts as success, and so
	 * does an interrupted thread when waiting for RUNNING or PAUSED.
	 */
	private boolean waitForState(long timeout, int checkState) {
		if (isStop()) {
			return false;
		}

		if (innerThread != null
				&& Thread.currentThread().getId() == innerThread.getId()) {
			L.info(":================ 考虑线程死锁，将直接返回:=============== Thread.currentThread().name="
					+ Thread.currentThread().getName()
					+ ", this.innerThread.name=" + innerThread.getName());

			// 等待自己线程，直接返回
			return false;
		}

		for (int i = 0; i < timeout; i++) {
			Thread t = innerThread;
			if ((t == null && stopFlag)
					|| (t != null && checkState != STATE_STOPPED && t.isInterrupted())
					|| state == checkState) {
				return true;
			}

			L.pauseTime(1);
		}
		return false;
	}

	public long getACountRunTime() {
		// The result is clamped at zero because, while a run is in progress, runEndTime still
		// holds the previous run's end time or 0.
		return Math.max(0L, runEndTime - runStartTime);
	}

	public long getId() {
		return innerThread == null ? -1 : innerThread.getId();
	}

	public long getSessionID() {
		return sessionID;
	}

	public long getThreadHandleTime() {
		return handleTime;
	}

	public int getThreadPriority() {
		return threadPriority;
	}

	public long getThreadRunEndTime() {
		return runEndTime;
	}

	public long getThreadRunStartTime() {
		return runStartTime;
	}

	protected abstract boolean handle() throws Throwable;

	public boolean isPause() {
		return state == STATE_PAUSED && innerThread != null;
	}

	public boolean isStaring() {
		return state == STATE_RUNNING && innerThread != null;
	}

	public boolean isStop() {
		return state == STATE_STOPPED && innerThread == null && stopFlag;
	}

	protected boolean onErrorProcess(Throwable e) throws Throwable {

		e.printStackTrace();

		return true;
	}

	protected boolean onInitThread() throws Throwable {
		return true;
	}

	/**
	 * 释放资源
	 */
	protected void onReleaseThread() throws Throwable {

	}

	/**
	 * default sleep is true
	 * 
	 * @param sleepEnabled
	 */
	public void setAutoSleepEnabled(boolean sleepEnabled) {
		autoSleepEnabled = sleepEnabled;
	}

	/**
	 * 必须在start 之前进行调用
	 */
	public void setDaemon(boolean on) {
		if (innerThread == null || state == STATE_RUNNING) {
			return;
		}

		innerThread.setDaemon(on);
	}

	public void setThreadMain() {
		threadPriority = Thread.MAX_PRIORITY;
	}

	public void setThreadSub() {
		threadPriority = Thread.MIN_PRIORITY;
	}

	public void sleep(long time) {
		// Pauses in steps of 100 and rechecks the stop flags between them; for example, sleep(250)
		// pauses at 0, 100 and 200, for a total of 300.
		for (int i = 0; i < time && !isStop() && !stopFlag; i += 100) {
			L.pauseTime(100);
		}
	}

	/**
	 * Returns true only when this call actually cleared a pause; the worker resumes calling handle
	 * on its next pass.
	 */
	public boolean tryContinue() {
		if (isStop()) {
			return false;
		}
		if (!paused) {
			return false;
		}

		paused = false;
		return true;

	}

	public boolean tryPause() {
		if (isStop()) {
			return false;
		}
		if (paused) {
			return false;
		}

		paused = true;
		return true;
	}

	/**
	 * @return 如果是true为启动成功或已在运行，如果为false为启动失败
	 */
	public synchronized boolean tryStart() {
		if (innerThread != null) {
			return true;
		}

		try {
			if (innerThread != null) {
				return false;
			}

			innerThread = new Thread(new Worker());
			innerThread.setPriority(threadPriority);

			// set new thread name here
			threadId = innerThread.getId();
			if (threadName == null || threadName.trim().equals("")) {
				// The default name is the simple class name plus the thread id; for example,
				// MyTask with id 42 gives moheThread_MyTask_[42].
				threadName = this.getClass().getSimpleName() + "_[" + threadId
						+ "]";
			}
			innerThread.setName("moheThread" + "_" + threadName);
			innerThread.start();
			// Blocks until the worker reports RUNNING or the thread ends; because the limit is
			// Long.MAX_VALUE, there is no practical timeout.
			waitForState(Long.MAX_VALUE, STATE_RUNNING);
		} catch (Throwable thr) {
			thr.printStackTrace();

			return false;
		}

		return true;
	}

	public boolean tryStop() {
		if (isStop()) {
			return false;
		}

		// Only raises the flag; the worker finishes its current handle call before the loop sees
		// it.
		stopFlag = true;
		return true;
	}

	/**
	 * 马上中断线程，尝试等待现在运行stop
	 */
	public boolean tryWaitInterrupt() {
		return tryWaitInterrupt(Long.MAX_VALUE);
	}

	public boolean tryWaitInterrupt(long millseconds) {
		// 适用于中断线程
		if (innerThread != null) {
			// The interrupt wakes a handle call that is blocked in a sleep or wait, and the call
			// below then waits for the thread to reach STOPPED.
			innerThread.interrupt();
		}
		// 等待他停止

		return waitForState(millseconds, STATE_STOPPED);
	}

	/**
	 * 尝试等待pause
	 */
	public boolean tryWaitPause() {
		return tryWaitPause(Long.MAX_VALUE);
	}

	public boolean tryWaitPause(long millseconds) {
		tryPause();
		return waitForState(millseconds, STATE_PAUSED);
	}

	/**
	 * 尝试等待stop
	 */
	public boolean tryWaitStop() {
		return tryWaitStop(Long.MAX_VALUE);
	}

	public boolean tryWaitStop(long millseconds) {
		tryStop();
		return waitForState(millseconds, STATE_STOPPED);
	}

	public boolean waitFinish() {
		return waitForState(Long.MAX_VALUE, STATE_STOPPED);
	}

	public boolean waitFinish(Long time) {
		// A null, zero or negative time means waiting without a limit.
		if (time == null || time <= 0) {
			time = Long.MAX_VALUE;
		}
		return waitForState(time, STATE_STOPPED);
	}

}
