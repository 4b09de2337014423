/*
 * Runs registered Runnables as a batch on a repeating interval until the server context reports
 * exit. addRunnable and removeRunnable lock on the list itself. run copies the list under that
 * lock, hands the copy to a SynTask, waits for the whole batch and then commits the 1000 ms
 * timeout handle.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.p2pcommon.net.code.AutoSleepTimer;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.ITimeRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务处理线程
 */
public final class RunnableScheduler implements ITimeRunnable
{
	private List<Runnable> runnables = null;
	private ServContext context = null;
	private TimeOutHandle timeOut = null;
	public RunnableScheduler(ServContext context)
	{
		this.context = context;
		this.runnables = new ArrayList<Runnable>();
		this.timeOut = new TimeOutHandle(1000l);
	}
	@Override
	public void addRunnable(Runnable task)
	{
		if(task != null)
		{
			synchronized (this.runnables)
			{
				this.runnables.add(task);
			}
		}
	}
	@Override
	public void removeRunnable(Runnable task)
	{
		if(task != null)
		{
			synchronized (this.runnables)
			{
				this.runnables.remove(task);
			}
		}
	}
	@Override
	public void run()
	{
		PubThreadPool.setThreadName("TimeRunnable");
		
		AutoSleepTimer timer = new AutoSleepTimer();
		List<Runnable> tmp;
		SynTask task;
		while(!this.context.isServExit())
		{
			if(this.timeOut.isTimeOver())
			{
				// run a snapshot of the registered tasks and wait for all of them
				tmp = new ArrayList<Runnable>();
				synchronized (this.runnables)
				{
					// Copying under the lock means tasks can be added or removed while a batch
					// runs without changing that batch.
					tmp.addAll(this.runnables);
				}
				task = new SynTask();
				task.addRunnable(tmp);
				// The next round cannot start until await returns, so one slow task delays every
				// later round.
				task.await();
				
				this.timeOut.commit();
			}
			timer.tryAutoSleep();
		}
		
		PubThreadPool.resetThreadName();
	}
	@Override
	public void setTimeout(Long timeOut)
	{
		// Null or non-positive values keep the current interval.
		if(timeOut != null && timeOut > 0l)
		{
			this.timeOut.setTimeOut(timeOut);
		}
	}
}
