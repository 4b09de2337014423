/*
 * Fixed set of worker threads sharing one task queue, with the pool object itself running as a
 * checker thread. Workers record each task's toString in a TimeoutTable while it runs, and the
 * checker prints a ThreadException for each entry the table reports as expired. Workers exist only
 * after startPool, so tasks added earlier wait in the queue.
 */
package com.lordator.common.thread;

public final class WorkerPool
  extends JavaThread
{
  private TimeoutTable tracker = null;
  private SyncQueue<Runnable> taskQueue = new SyncQueue();
  private Worker[] workers = null;
  
  protected WorkerPool()
  {
    this(1, 10, Integer.MAX_VALUE);
  }
  
  public WorkerPool(int threadCount, int maxTaskCount)
  {
    this(threadCount, maxTaskCount, Integer.MAX_VALUE);
  }
  
  /**
   * Only the worker array is allocated here; workers are created and started in startPool.
   */
  public WorkerPool(int threadCount, int std, int deadline)
  {
    this.workers = new Worker[threadCount];
  }
  
  protected final boolean handle()
    throws Throwable
  {
    TimeoutTable.TimedValue[] tvs = this.tracker.expired();
    for (int i = 0; i < tvs.length; i++) {
      new ThreadException(tvs[i].value).printStackTrace();
    }
    // Waits one timeout between passes, so a task still running is reported once per timeout;
    // returning true keeps this thread checking.
    sleep(this.tracker.getTimeout());
    return true;
  }
  
  public synchronized boolean startPool(long checkerInterval)
  {
    // A non-null tracker marks a started pool, so a second call returns false. stopPool clears it,
    // which allows a restart with new workers.
    if (this.tracker == null)
    {
      this.tracker = new TimeoutTable(checkerInterval);
      tryStart();
      for (int i = 0; i < this.workers.length; i++)
      {
        this.workers[i] = new Worker();
        this.workers[i].tryStart();
      }
      return true;
    }
    return false;
  }
  
  public int addTask(Runnable task)
  {
    this.taskQueue.push(task);
    return this.taskQueue.size();
  }
  
  protected boolean onErrorProcess(Throwable e)
    throws Throwable
  {
    e.printStackTrace();
    return super.onErrorProcess(e);
  }
  
  public synchronized boolean startPool()
  {
    return startPool(5000L);
  }
  
  public boolean stopPool()
  {
    // The checker is stopped first, then each worker is waited on and its slot cleared.
    tryWaitStop();
    this.tracker = null;
    for (int i = 0; i < this.workers.length; i++)
    {
      if (this.workers[i] != null) {
        this.workers[i].tryWaitStop();
      }
      this.workers[i] = null;
    }
    return true;
  }
  
  public int getQueueSize()
  {
    return this.taskQueue.size();
  }
  
  private class Worker
    extends JavaThread
  {
    private Worker()
    {
      setAutoSleepEnabled(false);
    }
    
    protected boolean handle()
      throws Throwable
    {
      int id = (int)getId();
      Runnable r = WorkerPool.this.taskQueue.popTimed(5000L);
      if (r != null) {
        try
        {
          if (WorkerPool.this.tracker != null)
          {
            String info = r.toString();
            // The key is this worker's getId() narrowed to int, and the same key removes the entry
            // after run returns.
            WorkerPool.this.tracker.put(id, info);
          }
          r.run();
          if (WorkerPool.this.tracker != null) {
            WorkerPool.this.tracker.remove(id);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      return true;
    }
    
    protected boolean onErrorProcess(Throwable e)
      throws Throwable
    {
      e.printStackTrace();
      return false;
    }
  }
}
