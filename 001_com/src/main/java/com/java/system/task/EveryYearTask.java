/*
 * Sets TimeTask to step one year at a time; getAmount may be overridden, the unit may not.
 */
package com.java.system.task;

/***
 * 
 * 一年一次的定时任务
 *
 */
public abstract class EveryYearTask extends TimeTask
{
    
    @Override
    protected int getAmount() {
        return 1;
    }
    
    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_YEAR;
    }
    
}
