/*
 * Wraps one java.util.concurrent executor built by a static factory method and exposes only
 * fire-and-forget execution and shutdown. The private constructor leaves the executor null, and
 * each factory fills it in before returning.
 */
package com.lordator.common.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorWrapper
{
  private ExecutorService executor = null;
  
  private ExecutorWrapper()
  {
    this.executor = null;
  }
  
  public static ExecutorWrapper newCachedPool()
  {
    ExecutorWrapper pool = new ExecutorWrapper();
    pool.executor = Executors.newCachedThreadPool();
    return pool;
  }
  
  public static ExecutorWrapper newFixedPool(int maxTaskNum)
  {
    ExecutorWrapper pool = new ExecutorWrapper();
    pool.executor = Executors.newFixedThreadPool(maxTaskNum);
    return pool;
  }
  
  /**
   * Threads above coreTaskNum start only when the 1000-slot queue is full. When the queue is full
   * and maxTaskNum threads are busy, the oldest queued task is dropped for the new one. Example
   * with core 2 and max 4: tasks 1–2 start threads, tasks 3–1002 queue, tasks 1003–1004 add
   * threads, and task 1005 evicts task 3.
   */
  public static ExecutorWrapper newDiscardingPool(int coreTaskNum, int maxTaskNum, int deadtimeout, TimeUnit unit)
  {
    ExecutorWrapper pool = new ExecutorWrapper();
    pool.executor = new ThreadPoolExecutor(coreTaskNum, maxTaskNum, deadtimeout, unit, new ArrayBlockingQueue(1000), new ThreadPoolExecutor.DiscardOldestPolicy());
    return pool;
  }
  
  public static ExecutorWrapper newSinglePool()
  {
    ExecutorWrapper pool = new ExecutorWrapper();
    pool.executor = Executors.newSingleThreadExecutor();
    return pool;
  }
  
  /**
   * Lets submitted tasks finish, then nulls the field, so later execute calls do nothing and a
   * second shutdown is a no-op.
   */
  public void shutdown()
  {
    if (this.executor != null)
    {
      this.executor.shutdown();
      this.executor = null;
    }
  }
  
  public void execute(Runnable task)
  {
    if (this.executor != null) {
      this.executor.execute(task);
    }
  }
}
