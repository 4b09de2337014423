/*
 * Process-wide registry of JavaThread objects held in two maps, pending and running, each keyed by
 * getSessionID and kept in insertion order. Each map is guarded by its own monitor, so work on one
 * never blocks the other. The add and remove methods are protected for package use. The public
 * methods look up threads, ask every registered thread to stop, or wait for them to stop in
 * registration order.
 */
package com.lordator.common.thread;

import com.lordator.utils.system.L;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ThreadRegistry
{
  private static ThreadRegistry instance = null;
  private Map<Long, JavaThread> pendingThreads = null;
  private Map<Long, JavaThread> runningThreads = null;
  
  private ThreadRegistry()
  {
    this.pendingThreads = new LinkedHashMap();
    this.runningThreads = new LinkedHashMap();
  }
  
  /**
   * Synchronized so concurrent first calls still build only one instance.
   */
  public static synchronized ThreadRegistry getInstance()
  {
    if (instance == null) {
      instance = new ThreadRegistry();
    }
    return instance;
  }
  
  public void stopRunning()
  {
    // Holding the map's lock while iterating keeps the other methods from changing the map
    // mid-loop. tryStop is only requested here, not awaited.
    synchronized (this.runningThreads)
    {
      Iterator<JavaThread> it = this.runningThreads.values().iterator();
      while (it.hasNext())
      {
        JavaThread jt = it.next();
        if (jt != null) {
          jt.tryStop();
        }
      }
    }
  }
  
  public void waitPendingStop(long timeout)
  {
    // The lock is held for the whole wait, so adds and removes on the pending map block until this
    // returns. Each thread gets its own timeout, so three threads at 1000 ms can take about 3000
    // ms.
    synchronized (this.pendingThreads)
    {
      Iterator<JavaThread> it = this.pendingThreads.values().iterator();
      while (it.hasNext())
      {
        JavaThread jt = it.next();
        if (jt != null) {
          jt.tryWaitStop(timeout);
        }
      }
    }
  }
  
  protected boolean addPending(JavaThread javaThread)
  {
    if (javaThread == null) {
      return false;
    }
    synchronized (this.pendingThreads)
    {
      // A thread registered again under the same session ID replaces the earlier entry.
      this.pendingThreads.put(Long.valueOf(javaThread.getSessionID()), javaThread);
      this.pendingThreads.notify();
      return true;
    }
  }
  
  protected JavaThread removePending(long threadId)
  {
    synchronized (this.pendingThreads)
    {
      JavaThread javaThread = this.pendingThreads.remove(Long.valueOf(threadId));
      L.trace("__________ javaThread  =  " + javaThread);
      this.pendingThreads.notify();
      return javaThread;
    }
  }
  
  protected boolean addRunning(JavaThread javaThread)
  {
    if (javaThread == null) {
      return false;
    }
    synchronized (this.runningThreads)
    {
      this.runningThreads.put(Long.valueOf(javaThread.getSessionID()), javaThread);
      this.runningThreads.notify();
      return true;
    }
  }
  
  public void waitRunningStop(long timeout)
  {
    synchronized (this.runningThreads)
    {
      Iterator<JavaThread> it = this.runningThreads.values().iterator();
      while (it.hasNext())
      {
        JavaThread jt = it.next();
        if (jt != null) {
          jt.tryWaitStop(timeout);
        }
      }
    }
  }
  
  public JavaThread getRunning(long threadId)
  {
    synchronized (this.runningThreads)
    {
      JavaThread t = this.runningThreads.get(Long.valueOf(threadId));
      this.runningThreads.notify();
      return t;
    }
  }
  
  public void waitAllRunningStop()
  {
    // Long.MAX_VALUE gives each thread's wait no practical limit.
    waitRunningStop(Long.MAX_VALUE);
  }
  
  protected JavaThread removeRunning(long threadId)
  {
    synchronized (this.runningThreads)
    {
      JavaThread javaThread = this.runningThreads.remove(Long.valueOf(threadId));
      L.trace("__________ javaThread  =  " + javaThread);
      this.runningThreads.notify();
      return javaThread;
    }
  }
  
  public void waitAllPendingStop()
  {
    waitPendingStop(Long.MAX_VALUE);
  }
  
  public JavaThread getPending(long threadId)
  {
    synchronized (this.pendingThreads)
    {
      JavaThread t = this.pendingThreads.get(Long.valueOf(threadId));
      this.pendingThreads.notify();
      return t;
    }
  }
  
  public void stopPending()
  {
    synchronized (this.pendingThreads)
    {
      Iterator<JavaThread> it = this.pendingThreads.values().iterator();
      while (it.hasNext())
      {
        JavaThread jt = it.next();
        if (jt != null) {
          jt.tryStop();
        }
      }
    }
  }
}
