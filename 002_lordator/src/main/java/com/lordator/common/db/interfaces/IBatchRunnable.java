/*
 * A Runnable that also declares doRun for batch task work.
 */
package com.lordator.common.db.interfaces;

/**
 * 批量任务执行器
 */
public interface IBatchRunnable extends Runnable{
	public void doRun();
}
