/*
 * Sets TimeTask to step one second at a time; the start is not aligned to the default date's time.
 */
package com.java.system.task;

/***
 * 
 * 每秒一次的定时任务
 *
 */
public abstract class EverySecondTask extends TimeTask
{
    
    // 每秒一次
    @Override
    protected int getAmount() {
        return 1;
    }

    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_SECOND;
    }
    
}
