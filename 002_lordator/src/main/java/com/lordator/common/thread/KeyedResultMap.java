/*
 * Hands one result from a producer thread to a waiting consumer for each key. register creates a
 * slot, setValue stores the value and wakes waiters, and awaitValue blocks until a value arrives
 * or the timeout passes, then drops the slot. register must run first: on an unknown key, setValue
 * returns false and awaitValue returns null.
 */
package com.lordator.common.thread;

import com.lordator.utils.system.L;
import com.lordator.utils.system.StopWatch;

import java.util.Hashtable;
import java.util.Map;

public class KeyedResultMap<K, V>
{
  private Map holders = new Hashtable();
  
  public synchronized void register(K key)
  {
    ResultSlot slot = new ResultSlot(key);
    this.holders.put(key, slot);
  }
  
  public V awaitValue(K key, long timeout)
  {
    V value = null;
    ResultSlot slot = (ResultSlot)this.holders.get(key);
    if (slot == null)
    {
      L.info("!!!! 32=  " + key);
      return null;
    }
    // The slot's timestamp object is the monitor shared with setValue. A value set before this
    // call skips the wait, and a timeout of 0 waits until notified.
    synchronized (slot.timestamp)
    {
      if (slot.value == null) {
        try
        {
          slot.timestamp.wait(timeout);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      value = slot.value;
    }
    remove(key);
    
    return value;
  }
  
  public synchronized boolean remove(K key)
  {
    this.holders.remove(key);
    return true;
  }
  
  public boolean setValue(K key, V value)
  {
    boolean rs = false;
    ResultSlot slot = (ResultSlot)this.holders.get(key);
    if (slot == null)
    {
      L.info("!!!! 31=  " + key);
      return false;
    }
    synchronized (slot.timestamp)
    {
      slot.value = value;
      slot.timestamp.notifyAll();
      rs = true;
    }
    return rs;
  }
  
  class ResultSlot
    extends StopWatch
  {
    public V value = null;
    public Long timestamp = Long.valueOf(System.nanoTime());
    
    public ResultSlot(K key)
    {
      super(key.toString());
    }
  }
}
