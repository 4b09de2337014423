/*
 * Runs doBackgroundThread on a pool thread and reports back on the Swing event thread. execute
 * registers the work and submits the inner task to PubThreadPool. The task stores the result and
 * queues a UI step that calls doMUIThreadFinish, or doMUIThreadInterrupt if cancel set its flag
 * first; that step then marks completion and unregisters the work. notifyProcessMUI passes partial
 * items to doProcessMUI on the event thread.
 */
package com.lordator.common.gui.work;

import com.lordator.common.manager.MUIWorkMgr;
import com.lordator.common.thread.PubThreadPool;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.system.L;

import java.util.List;

import javax.swing.SwingUtilities;

public abstract class MUIWork<T, V> extends BaseUIWork
{
  private WorkTask<T, V> worker = null;
  /**
   * Set when the task's background call starts, so cancel can tell whether it is running inside
   * doBackgroundThread.
   */
  private Thread backgroundThread = null;

  protected MUIWork()
  {
    this.worker = new WorkTask<>();
  }

  public final boolean cancel()
  {
    boolean cancelled = false;

    if (this.worker != null)
    {
      super.cancel();

      // Called from the background thread itself, cancel only unregisters the work and returns
      // false. The flag stays clear, so doMUIThreadFinish still runs afterwards.
      if (!isCurrentBackThread())
        cancelled = this.worker.cancel2(true);
    }

    return cancelled;
  }

  protected abstract T doBackgroundThread();

  protected abstract void doMUIThreadFinish();

  protected void doMUIThreadInterrupt()
  {
    L.info(":======= " + getClass().getName() + " doMUIThreadInterrupt ");
  }

  protected void doProcessMUI(List<V> items)
  {
    L.info(":======= " + getClass().getName() + " doProcessMUI ");
  }

  public final void execute()
  {
    if (this.worker != null)
    {
      // Registering before submitting means the entry exists before the task's UI step removes it.
      super.execute();
      this.worker.execute2();
    }
  }

  protected final T getValue()
  {
    T value = null;

    // Returns the stored result only while the task is not cancelled, and it is null until the
    // background call returns.
    if ((this.worker != null) && (!this.worker.isFinished()))
      try
      {
        value = this.worker.getResult();
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }

    return value;
  }

  public final boolean isCancelled()
  {
    return this.worker == null ? true : this.worker.isFinished();
  }

  public final boolean isCurrentBackThread()
  {
    return (this.backgroundThread != null) && (Thread.currentThread() == this.backgroundThread);
  }

  /**
   * True once the work is cancelled or once the UI step has run.
   */
  public final boolean isFinish()
  {
    return this.worker == null ? true : (this.worker.isFinished() || this.worker.completed);
  }

  protected final void notifyProcessMUI(V... items)
  {
    if (this.worker != null)
      this.worker.publish(items);
  }

  private class WorkTask<E, D> implements Runnable
  {
    private E result = null;
    /**
     * Only cancel2 sets this flag, so here it means cancelled, which is how isCancelled and
     * getValue read it.
     */
    private boolean finished = false;
    private volatile boolean completed = false;

    public boolean isFinished() {
      return this.finished;
    }

    public void execute2() {
      PubThreadPool.getInstance().executeToMultiThreadPool(this);
    }

    protected void processResults(List<D> items)
    {
      MUIWork.this.doProcessMUI((List<V>) items);
    }

    protected final void publish(final D... items)
    {
      try
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            MUIWork.WorkTask.this.processResults(ListUtils.makeList(items));
          }
        });
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
    }

    public boolean cancel2(boolean mayInterrupt)
    {
      if (mayInterrupt)
        Thread.interrupted();

      // The flag only chooses which UI callback runs after the background call returns; it does
      // not stop that call.
      this.finished = true;

      return true;
    }

    public void run()
    {
      PubThreadPool.setThreadName("MUIWork");
      try
      {
        this.result = doInBackground();

        finishOnUI();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      PubThreadPool.resetThreadName();
    }

    public E getResult()
    {
      return this.result;
    }

    protected E doInBackground()
      throws Exception
    {
      MUIWork.this.backgroundThread = Thread.currentThread();
      Object value = null;
      // Any Throwable from doBackgroundThread is printed and the result stays null, so the UI step
      // still runs and the work still leaves the manager.
      try
      {
        value = MUIWork.this.doBackgroundThread();
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }

      return (E) value;
    }

    protected void finishOnUI()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            if (MUIWork.WorkTask.this.isFinished())
              MUIWork.this.doMUIThreadInterrupt();
            else {
              MUIWork.this.doMUIThreadFinish();
            }

            // Set after the callback, so isFinish turns true only once the UI side has handled the
            // result.
            MUIWork.WorkTask.this.completed = true;
            MUIWorkMgr.getInstance().removeMUIWork(MUIWork.this.getWorkID());
          }
          catch (Throwable e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
}
