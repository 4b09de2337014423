/*
 * Tracks a unit of work in the MUIWorkMgr singleton under an id taken from System.nanoTime.
 * execute registers it, cancel removes it, and waitForFinish treats its absence from the manager
 * as finished. The name starts as the id's decimal text, and toString returns it.
 */
package com.lordator.common.gui.work;

import com.lordator.common.manager.MUIWorkMgr;
import com.lordator.utils.system.L;

public abstract class BaseUIWork
  implements IMUIWork
{
  private Long workId = null;
  private String workName = null;

  protected BaseUIWork()
  {
    this.workId = Long.valueOf(System.nanoTime());
    this.workName = this.workId.toString();
  }

  public boolean cancel()
  {
    MUIWorkMgr.getInstance().removeMUIWork(this.workId);
    return true;
  }

  public void execute()
  {
    MUIWorkMgr.getInstance().putMUIWork(this);
  }

  public final Long getWorkID()
  {
    return this.workId;
  }

  public final String getWorkName()
  {
    return this.workName;
  }

  public final void setWorkName(String workName)
  {
    this.workName = workName;
  }

  public String toString()
  {
    return this.workName;
  }

  public final boolean waitForFinish()
  {
    return waitForFinish(Long.valueOf(Long.MAX_VALUE));
  }

  public final boolean waitForFinish(Long timeout)
  {
    boolean finished = false;
    int waited = 0;

    // poll every 100 ms until the work is gone or the timeout passes
    while (waited < timeout.longValue())
    {
      if (!MUIWorkMgr.getInstance().hasMUIWork(this.workId))
      {
        finished = true;
        break;
      }

      L.pauseTime(100);
      waited += 100;
    }

    return finished;
  }
}
