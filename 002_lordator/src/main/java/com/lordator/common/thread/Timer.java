/*
 * Repeating task on the shared PubThreadPool scheduled pool. start schedules it with the first run
 * one period later, stop cancels it, and start after stop schedules it again. Both are
 * synchronized, so one Timer never holds two schedules.
 */
package com.lordator.common.thread;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Timer
{
  private Runnable task = null;
  private ScheduledFuture<?> future = null;
  private long period = 0L;
  private TimeUnit unit = null;
  
  public Timer(Runnable task, long period, TimeUnit unit)
  {
    this.task = task;
    this.period = period;
    this.unit = unit;
  }
  
  public synchronized void start()
  {
    if (this.future == null) {
      this.future = 
        PubThreadPool.getInstance().scheduleAtFixedRate(this.task, this.period, this.period, this.unit);
    }
  }
  
  public synchronized void stop()
  {
    if (this.future != null)
    {
      // cancel(false) lets a run already in progress finish.
      this.future.cancel(false);
      this.future = null;
    }
  }
}
