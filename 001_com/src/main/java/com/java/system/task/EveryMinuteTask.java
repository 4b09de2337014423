/*
 * Sets TimeTask to step one minute at a time; getAmount may be overridden, the unit may not.
 */
package com.java.system.task;

/***
 * 
 * 每分钟一次的定时任务
 *
 */
public abstract class EveryMinuteTask extends TimeTask
{
    
    @Override
    protected int getAmount() {
        return 1;
    }

    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_MINUTE;
    }
    
}
