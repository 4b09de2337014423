/*
 * JavaThread subclass whose handle runs the subclass's run once and returns false. runFlag marks
 * the span from a successful start until release.
 */
package com.lordator.common.thread;

public abstract class ReuseThread
  extends JavaThread
{
  public boolean runFlag = false;
  
  protected boolean handle()
    throws Throwable
  {
    run();
    return false;
  }
  
  public abstract void run();
  
  public boolean joinStop()
  {
    return joinStop(3000L);
  }
  
  public boolean joinStop(long timeout)
  {
    return tryWaitStop(timeout);
  }
  
  /**
   * Final, so subclasses cannot change error handling: the error is printed and false returned.
   */
  protected final boolean onErrorProcess(Throwable e)
    throws Throwable
  {
    e.printStackTrace();
    return false;
  }
  
  protected boolean onInitThread()
    throws Throwable
  {
    return super.onInitThread();
  }
  
  protected void onReleaseThread()
    throws Throwable
  {
    super.onReleaseThread();
    this.runFlag = false;
  }
  
  /**
   * runFlag is set only when tryStart succeeds, and onReleaseThread clears it again.
   */
  public boolean startService()
  {
    if (tryStart()) {
      this.runFlag = true;
    } else {
      return false;
    }
    return true;
  }
  
  public boolean stopPrepare()
  {
    return tryStop();
  }
}
