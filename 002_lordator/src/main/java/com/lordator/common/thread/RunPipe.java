/*
 * Bounded FIFO handoff between threads. push waits for room and pop waits for an element, both
 * polling in 100 ms steps while holding the list's monitor. Each successful push or pop notifies
 * the other side. The default capacity is 32.
 */
package com.lordator.common.thread;

import java.io.Serializable;
import java.util.LinkedList;

public class RunPipe<E>
  implements Serializable
{
  public static final long serialVersionUID = 234234L;
  private LinkedList<E> queue = new LinkedList();
  private int capacity = 10;
  
  public RunPipe()
  {
    this(32);
  }
  
  public RunPipe(int capacity)
  {
    this.capacity = capacity;
  }
  
  public void clear()
  {
    synchronized (this.queue)
    {
      this.queue.clear();
    }
  }
  
  public E pop(long timeout)
  {
    E rs = null;
    synchronized (this.queue)
    {
      // waits in 100 ms steps; gives up once the timeout is used up
      for (int i = 0;; i += 100)
      {
        // A timeout of 0 or less returns null at once, even if elements are queued. Example with
        // 250 ms: the list is checked at 0, 100 and 200 ms, and null is returned at 300.
        if (i >= timeout) {
          return null;
        }
        if (this.queue.size() > 0) {
          break;
        }
        try
        {
          this.queue.wait(100L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      rs = this.queue.removeFirst();
      
      this.queue.notifyAll();
    }
    return rs;
  }
  
  public boolean push(E element)
  {
    return push(element, Integer.MAX_VALUE);
  }
  
  public boolean push(E element, long timeout)
  {
    boolean rs = false;
    synchronized (this.queue)
    {
      // Runs once per 100 ms of timeout, rechecking room after each wait. A timeout of 0 or less
      // adds nothing and returns false.
      for (int i = 0; i < timeout; i += 100)
      {
        if ((this.queue.size() >= this.capacity) && (timeout > 0L)) {
          try
          {
            this.queue.wait(100L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        if (this.queue.size() < this.capacity)
        {
          this.queue.addLast(element);
          this.queue.notifyAll();
          rs = true;
          break;
        }
      }
    }
    return rs;
  }
  
  public int size()
  {
    return this.queue.size();
  }
  
  public E tryPop()
  {
    // Checks once, waits up to 100 ms, then returns null without checking again.
    return pop(1L);
  }
  
  public boolean tryPush(E element)
  {
    return push(element, 1L);
  }
}
