/*
 * Runs a batch of Runnables on the shared multi-thread pool and blocks the caller until every one
 * has finished, counting completions with a CountDownLatch sized to the batch. Callers queue work
 * with addRunnable and then call await or its timed form. Plain await dispatches through doRunAll
 * and waits without limit. The timed await dispatches the tasks itself, empties the queue and
 * waits up to the timeout. Each task is wrapped in a TaskRunner, whose finally block counts the
 * latch down even when the task throws.
 */
package com.lordator.common.concurrent;

import com.lordator.common.thread.PubThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SynTask
{
    /**
     * Replaced on each dispatch, before the first task is submitted, because TaskRunner reads it
     * as soon as a task ends.
     */
    private CountDownLatch latch = null;

    private List<TaskRunner> tasks = null;

    public SynTask()
    {
        this.tasks = new ArrayList<SynTask.TaskRunner>();
    }

    public static void main(String[] args)
    {
        Runnable run = new Runnable()
        {
            @Override
            public void run()
            {
                System.out.println(":======= run ");
            }
        };

        SynTask st = new SynTask();
        st.addRunnable(run);
        st.addRunnable(run);
        st.addRunnable(run);
        st.addRunnable(run);
        st.await();

        System.out.println(":=========== all finish ");
    }

    public void addRunnable(final Runnable runnable)
    {
        if (runnable != null)
        {
            this.tasks.add(new TaskRunner(runnable));
        }
    }

    public void addRunnable(final List<Runnable> runnables)
    {
        if (runnables != null && !runnables.isEmpty())
        {
            for (Runnable runnable : runnables)
            {
                if (runnable != null)
                {
                    this.tasks.add(new TaskRunner(runnable));
                }
            }
        }
    }

    /**
     * 同步执行所有线程
     */
    public boolean await()
    {
        boolean success = true;
        // An empty queue succeeds at once, and no latch is created.
        if (!this.tasks.isEmpty())
        {
            try
            {
                success = this.doRunAll();
                if (success)
                {
                    // A failed dispatch returns false here without waiting on the latch.
                    this.latch.await();
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    public boolean await(final long timeout, final TimeUnit unit)
    {
        boolean success = true;
        if (this.tasks.isEmpty())
        {
            return success;
        }

        try
        {
            this.latch = new CountDownLatch(this.tasks.size());
            Iterator<TaskRunner> it = this.tasks.iterator();
            while (it.hasNext())
            {
                TaskRunner task = it.next();
                if (task != null)
                {
                    PubThreadPool.getInstance().executeToMultiThreadPool(task);
                }
                else
                {
                    this.latch.countDown();
                }
                // Removing each dispatched task leaves the queue empty, so a second timed await on
                // this object runs nothing and returns true.
                it.remove();
            }
            // The boolean result of the timed wait is returned, so a timeout returns false.
            success = this.latch.await(timeout, unit);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public boolean doRunAll()
    {
        boolean success = true;
        if (this.tasks.isEmpty())
        {
            return success;
        }

        try
        {
            this.latch = new CountDownLatch(this.tasks.size());
            // Tasks stay queued after dispatch, so calling this again reruns all of them with a
            // new latch.
            for (TaskRunner task : this.tasks)
            {
                if (task != null)
                {
                    PubThreadPool.getInstance().executeToMultiThreadPool(task);
                }
                else
                {
                    // A null entry counts down at once so the latch can still reach zero.
                    this.latch.countDown();
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private class TaskRunner implements Runnable
    {
        private Runnable runnable = null;

        public TaskRunner(final Runnable runnable)
        {
            this.runnable = runnable;
        }

        @Override
        public void run()
        {
            // Task exceptions are printed and not rethrown, so a failing task does not make await
            // return false.
            try
            {
                this.runnable.run();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                return;
            }
            finally
            {
                latch.countDown();
            }
        }
    }
}
