/*
 * Sets TimeTask to step one day at a time; subclasses supply the default date and onTask.
 */
package com.java.system.task;

/***
 * 每日一次的定时任务
 *
 */
public abstract class EveryDayTask extends TimeTask
{
    
    @Override
    protected int getAmount() {
        return 1;
    }
    
    @Override
    protected final int getTimeType() {
        return TimeTask.TIME_TYPE_DAY;
    }
    
}
