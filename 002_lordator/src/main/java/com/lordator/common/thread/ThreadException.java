/*
 * Unchecked exception with a message, used by WorkerPool to report expired tasks.
 */
package com.lordator.common.thread;

public class ThreadException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  
  public ThreadException(String msg)
  {
    super(msg);
  }
}
