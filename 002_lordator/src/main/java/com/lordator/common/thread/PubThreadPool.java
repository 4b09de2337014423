/*
 * Process-wide singleton holding three executors: a multi-thread pool shaped by THREAD_POOL_TYPE,
 * a single-thread executor that runs tasks one at a time in submission order, and a scheduled pool
 * with ten core threads behind scheduleAtFixedRate. On the first call, getInstance derives the
 * size settings from the processor count and builds the instance once, so later changes to those
 * static fields do not reshape the pools. The thread-name helpers add or strip a bracketed suffix
 * on the current thread only while DEBUG is set.
 */
package com.lordator.common.thread;

import com.java.system.OS;
import com.java.system.SystemBootstrap;
import com.lordator.utils.system.L;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PubThreadPool
{
  /**
   * Calls SystemBootstrap.init() once at class load, before getInstance or the static fields below
   * are used.
   */
  static
  {
    SystemBootstrap.init();
  }
  
  private static PubThreadPool instance = null;
  public static boolean DEBUG = false;
  public static int MAX_THREAD_COUNT = 30;
  public static int MIN_THREAD_COUNT = 0;
  public static int MAX_QUEUE_COUNT = 0;
  public static int THREAD_POOL_TYPE = 0;
  public static final int THREAD_POOL_FIX = 0;
  public static final int THREAD_POOL_CACHE = 1;
  private ThreadPoolExecutor multiThreadPool = null;
  private ScheduledExecutorService scheduledPool = null;
  private ExecutorService singleThreadPool = null;
  private boolean running = false;
  
  private PubThreadPool(int maxThreadCount, int minThreadCount)
  {
    // Fixed mode sets core and maximum both to maxThreadCount over an unbounded queue, so extra
    // tasks wait in the queue instead of adding threads. Cache mode has no core threads, an
    // unbounded maximum and a hand-off queue, so each task takes an idle thread or starts a new
    // one that ends after 60 s idle.
    switch (THREAD_POOL_TYPE)
    {
    case THREAD_POOL_FIX: 
      L.info(":============== newFixedThreadPool nMaxThreadCount = " + MAX_THREAD_COUNT + ", nMinThreadCount = " + MIN_THREAD_COUNT + ", nMaxQueueCount=" + MAX_QUEUE_COUNT);
      
      this.multiThreadPool = createExecutor(maxThreadCount, maxThreadCount, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
      
      break;
    case THREAD_POOL_CACHE: 
      L.info(":============== newCachedThreadPool ");
      this.multiThreadPool = createExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    }
    this.singleThreadPool = Executors.newSingleThreadExecutor();
    this.scheduledPool = Executors.newScheduledThreadPool(10);
  }
  
  public static synchronized PubThreadPool getInstance()
  {
    if (instance == null)
    {
      // Example with 4 processors: 4*2+10 = 18, raised to the floor of 30. MIN then becomes 15 and
      // MAX_QUEUE 7 if they were unset. With 16 processors the values are 42, 21 and 10.
      // MAX_THREAD_COUNT is always recomputed, while MIN and MAX_QUEUE keep any positive value set
      // beforehand.
      int cpuNum = Runtime.getRuntime().availableProcessors();
      L.info(":================= PubThreadPool.getInstance cpuNum=" + cpuNum);
      if (cpuNum <= 0) {
        cpuNum = 4;
      }
      MAX_THREAD_COUNT = cpuNum * 2 + 10;
      MAX_THREAD_COUNT = Math.max(MAX_THREAD_COUNT, 30);
      if (MIN_THREAD_COUNT <= 0) {
        MIN_THREAD_COUNT = MAX_THREAD_COUNT / 2;
      }
      if (MAX_QUEUE_COUNT <= 0)
      {
        MAX_QUEUE_COUNT = MIN_THREAD_COUNT / 2;
        MAX_QUEUE_COUNT = Math.max(MAX_QUEUE_COUNT, 1);
      }
      // When OS.isServVM() is true, the minimum is raised to the maximum and the queue setting to
      // Integer.MAX_VALUE.
      if (OS.isServVM())
      {
        MIN_THREAD_COUNT = MAX_THREAD_COUNT;
        MAX_QUEUE_COUNT = Integer.MAX_VALUE;
      }
      instance = new PubThreadPool(MAX_THREAD_COUNT, MIN_THREAD_COUNT);
      // Under the same condition, a JavaThread starts whose handle passes this instance's toString
      // statistics to L.info and then calls L.pauseTime(60000L).
      if (OS.isServVM()) {
        new JavaThread()
        {
          protected boolean handle()
            throws Throwable
          {
            L.info(PubThreadPool.instance);
            L.pauseTime(60000L);
            return true;
          }
        }.tryStart();
      }
    }
    return instance;
  }
  
  static int testCount = 0;
  
  public static void main(String[] args)
  {
    System.getProperties().list(System.out);
    
    // getInstance keeps MIN at 2 and MAX_QUEUE at 1 because they are positive, but replaces
    // MAX_THREAD_COUNT 5 with at least 30.
    MIN_THREAD_COUNT = 2;
    MAX_THREAD_COUNT = 5;
    MAX_QUEUE_COUNT = 1;
    
    Object lock = new Object();
    
    L.pauseTime(10000L);
    for (int i = 0; i < 10; i++) {
      getInstance().executeToMultiThreadPool(new Runnable()
      {
        public void run()
        {
          synchronized (lock)
          {
            PubThreadPool.testCount += 1;
            L.info(":=============== count = " + PubThreadPool.testCount);
          }
        }
      });
    }
  }
  
  private ThreadPoolExecutor createExecutor(int corePoolSize, int maxiumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue)
  {
    // CallerRunsPolicy runs a rejected task on the submitting thread instead of throwing, which
    // slows the submitter when the pool cannot take more work.
    return new ThreadPoolExecutor(corePoolSize, maxiumPoolSize, keepAliveTime, unit, workQueue, createThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
  }
  
  public static void resetThreadName()
  {
    if (DEBUG)
    {
      Thread currentThread = Thread.currentThread();
      StringBuffer newName = new StringBuffer(Thread.currentThread().getName());
      // Cuts from the last '[' to the end, undoing one setThreadName call:
      // "mohe_pool_3[mohe_login]" becomes "mohe_pool_3". A name without '[' stays as it is.
      int suffixStart = newName.lastIndexOf("[");
      if (suffixStart >= 0) {
        newName.delete(suffixStart, newName.length());
        currentThread.setName(newName.toString());
      }
    }
  }
  
  public static void setThreadName(String regexName)
  {
    if ((regexName != null) && (regexName.trim().length() > 0))
    {
      Thread currentThread = Thread.currentThread();
      if (DEBUG) {
        // Each call appends another suffix, so nested calls stack and resetThreadName removes only
        // the last one. A null or blank name does nothing.
        currentThread.setName(new StringBuffer(Thread.currentThread().getName()).append("[mohe_").append(regexName).append("]").toString());
      }
    }
  }
  
  /**
   * Each executor gets its own factory, so numbering starts at mohe_pool_1 per pool. Only the
   * multi-thread pool is built with it.
   */
  private static ThreadFactory createThreadFactory()
  {
    return new ThreadFactory()
    {
      private int counter = 0;
      
      public Thread newThread(Runnable r)
      {
        StringBuffer sb = new StringBuffer().append("mohe_pool_").append(++this.counter);
        Thread thread = new Thread(r);
        
        thread.setName(sb.toString());
        return thread;
      }
    };
  }
  
  public void executeToMultiThreadPool(Runnable task)
  {
    if (task != null) {
      this.multiThreadPool.execute(task);
    }
  }
  
  public void executeToSingleThreadPool(Runnable task)
  {
    if (task != null) {
      this.singleThreadPool.execute(task);
    }
  }
  
  public boolean isRuning()
  {
    return this.running;
  }
  
  public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit)
  {
    return this.scheduledPool.scheduleAtFixedRate(command, initialDelay, period, unit);
  }
  
  public String toString()
  {
    return 
    
      new StringBuffer().append("=========== ThreadPool Info ======================\r\n").append("PoolSize          :  " + this.multiThreadPool.getPoolSize()).append("\r\n").append("CorePoolSize      :  " + this.multiThreadPool.getCorePoolSize()).append("\r\n").append("MaxPoolSize       :  " + this.multiThreadPool.getMaximumPoolSize()).append("\r\n").append("LargestPoolSize   :  " + this.multiThreadPool.getLargestPoolSize()).append("\r\n").append("ActiveCount       :  " + this.multiThreadPool.getActiveCount()).append("\r\n").append("TaskCount         :  " + this.multiThreadPool.getTaskCount()).append("\r\n").append("CompeddTaskCount  :  " + this.multiThreadPool.getCompletedTaskCount()).append("\r\n").append("=========== ThreadPool Info ======================\r\n").toString();
  }
}
