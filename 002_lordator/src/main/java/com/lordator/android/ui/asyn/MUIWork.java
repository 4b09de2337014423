/*
 * Runs a task body on a pool thread and its closing callback on the main thread. execute submits
 * the object once to PubThreadPool, and run stores doBackgroundThread's result in value and then
 * calls done. done posts doMUIThreadFinish, or doMUIThreadInterrupt when cancelled, through
 * MUIManager. Both done and cancel drop the workID entry from MUIWorkMgr, and waitForFinish treats
 * an absent entry as finished.
 */
package com.lordator.android.ui.asyn;

import com.lordator.common.thread.PubThreadPool;
import com.lordator.utils.system.L;

import java.util.Arrays;
import java.util.List;

/**
 * 主线程异步容器
 * 
 * @param <T>
 *            最终返回数据类型
 * @param <V>
 *            轮换UI显示类类型
 */
public abstract class MUIWork<T, V> implements IMUIWork, Runnable {
	private Long workID = null;
	private String workName = null;
	private Thread backThread = null;
	private T value = null;

	private boolean bCancel = false;
	private boolean bFinish = false;
	private boolean bStarted = false;

	/**
	 * workName starts as the ID's decimal text and is what toString returns until setWorkName
	 * replaces it.
	 */
	protected MUIWork() {
		this.workID = System.nanoTime();
		this.workName = workID.toString();
	}

	/**
	 * 子任务执行体
	 */
	protected abstract T doBackgroundThread();

	/**
	 * 回复UI轮换执行体
	 * 
	 * @param listVs
	 */
	protected void doProcessMUI(List<V> listVs) {
		L.info(":======= " + this.getClass().getName() + " doProcessMUI ");
	}

	/**
	 * UI任务结束
	 */
	protected abstract void doMUIThreadFinish();

	/**
	 * 任务被中途结束
	 */
	protected void doMUIThreadInterrupt() {
		L.info(":======= " + this.getClass().getName() + " doMUIThreadInterrupt ");
	}

	/**
	 * UI线程轮询反馈任务
	 */
	protected final void notifyProcessMUI(V... v) {
		V[] vs = v;
		// process calls doProcessMUI directly, so it runs on whichever thread calls
		// notifyProcessMUI.
		process(Arrays.asList(vs));
	}

	/**
	 * 启动一个任务
	 */
	@Override
	public final void execute() {
		// Only the first call submits; later calls are ignored.
		if (!bStarted) {
			PubThreadPool.getInstance().executeToMultiThreadPool(this);
			bStarted = true;
		}
	}

	/**
	 * 当前运行线程是否为子线程
	 */
	public final boolean isCurrentBackThread() {
		return backThread != null && Thread.currentThread() == backThread;
	}

	/**
	 * 停止线程体任务
	 */
	@Override
	public final boolean cancel() {
		if (!bCancel) {
			bCancel = true;
			// 任务取消，删除workmgr引用
			MUIWorkMgr.getInstance().removeMUIWork(workID);

			// From inside the worker, cancel only sets the flag and returns false. From another
			// thread it also clears that thread's interrupt status and returns true. Repeat calls
			// return true at once.
			if (isCurrentBackThread()) {
				// 当前是子线程，返回不能取消
				return false;
			} else {
				// 清除当前线程的中断状态
				Thread.interrupted();
			}
		}
		return true;
	}

	/**
	 * 任务是否被取消
	 */
	public final boolean isCancelled() {
		return bCancel;
	}

	/**
	 * 判断任务是否完成
	 */
	public final boolean isFinish() {
		return bFinish;
	}

	/**
	 * 获得线程体返回结果
	 */
	protected final T getValue() {
		T t = null;
		if (!isCancelled()) {
			try {
				t = this.value;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	protected T doInBackground() throws Exception {
		backThread = Thread.currentThread();
		try {
			return doBackgroundThread();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void done() {
		if (!bFinish) {
			// On the main thread the callback runs inline, before bFinish is set. From a worker it
			// is posted, so it runs after bFinish is set and the registry entry is removed.
			MUIManager.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						if (MUIWork.this.isCancelled()) {
							doMUIThreadInterrupt();
						} else {
							doMUIThreadFinish();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			bFinish = true;
			// 任务完成，删除workmgr引用
			MUIWorkMgr.getInstance().removeMUIWork(workID);
		}
	}

	protected void process(List<V> chunks) {
		doProcessMUI(chunks);
	}

	@Override
	public void run() {
		PubThreadPool.setThreadName("MUIWork");
		try {
			this.value = doInBackground();
			done();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PubThreadPool.resetThreadName();
	}

	public final void setWorkName(String workName) {
		this.workName = workName;
	}

	public final String getWorkName() {
		return this.workName;
	}

	public final Long getWorkID() {
		return workID;
	}

	@Override
	public String toString() {
		return workName;
	}

	/**
	 * 长时间等待任务结束再继续
	 */
	public final boolean waitForFinish() {
		return waitForFinish(Long.MAX_VALUE);
	}

	/**
	 * 长时间等待任务结束再继续
	 * 
	 * @param timeout
	 *            最大等待时间
	 * @return true 在timeout之前完成，false 则为超时
	 */
	public final boolean waitForFinish(Long timeout) {
		int delSec = 1000 / 10;
		// i advances by 100 until it reaches timeout: a timeout of 1000 allows ten checks, at i =
		// 0 to 900.
		for (int i = 0; i < timeout; i += delSec) {
			if (!MUIWorkMgr.getInstance().hasMUIWork(workID)) {
				// 说明任务已经完成了
				return true;
			}
			L.pauseTime(delSec);
		}

		return false;
	}
}
