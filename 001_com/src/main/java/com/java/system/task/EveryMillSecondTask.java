/*
 * Sets TimeTask to step 1000 milliseconds at a time, starting without alignment to the default
 * date's time.
 */
package com.java.system.task;

/***
 * 每 1000 毫秒一次的定时任务
 *
 */
public abstract class EveryMillSecondTask extends TimeTask
{
    
    @Override
    protected int getAmount() {
        return 1000;
    }

    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_MILLISECOND;
    }
    
    
}
