/*
 * Sets TimeTask to step one hour at a time; getAmount may be overridden, the unit may not.
 */
package com.java.system.task;

/***
 * 
 *	每小时一次的定时任务
 * 
 *
 */
public abstract class EveryHourTask extends TimeTask
{
    
    @Override
    protected int getAmount() {
        return 1;
    }
    
    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_HOUR;
    }
    
}
