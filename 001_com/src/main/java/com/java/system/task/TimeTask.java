/*
 * Base for repeating scheduled jobs run on a JavaThread: a subclass gives a time unit, a step
 * count, a default start date and the onTask work. On the first handle call, alignStart moves the
 * default date forward to its next occurrence at or after now, sleeps until then and runs onTask.
 * In that call and each later one, handle adds one step to the previous run date, sleeps for the
 * gap and runs onTask again. lastDate carries the previous run between calls, and with runFirst
 * set, onInitThread also runs onTask once at the current time.
 */
package com.java.system.task;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.date.MCalendar;
import com.lordator.utils.system.L;

import java.util.Date;

public abstract class TimeTask extends JavaThread 
{
    
    /**
     * Unit codes returned by getTimeType; nextRunDate and alignStart switch on them, and a value
     * outside 0 to 6 matches no case.
     */
    public static final int TIME_TYPE_MILLISECOND = 0;
    public static final int TIME_TYPE_SECOND = 1;
    public static final int TIME_TYPE_MINUTE = 2;
    public static final int TIME_TYPE_HOUR = 3;
    public static final int TIME_TYPE_DAY = 4;
    public static final int TIME_TYPE_MONTH = 5;
    public static final int TIME_TYPE_YEAR = 6;
    
    /**
     * Date of the previous run, null until the first handle call sets it; nextDate is derived from
     * it.
     */
    private Date lastDate = null;
    private Date nextDate = null;
    
    /**
     * When true, which is the default, onInitThread runs onTask once immediately.
     */
    private boolean runFirst = true;
    
    /*************** 可能重写的方法 *****************/
    
    protected abstract int getAmount();
    
    protected abstract Date getDefaultDate();
    
    protected abstract int getTimeType();
    
    /*************** 子类需要实现的方法 *****************/
    
    protected abstract void onTask(Date runDate, Long runTime);

    /**
     * Adds amount units of the chosen type to lastDate; for an unknown type, the date comes back
     * unchanged. Example: minute type, amount 1, 10:20:30 gives 10:21:30.
     */
    private Date nextRunDate(Date lastDate) {
    	MCalendar nextDate = new MCalendar(lastDate);
        int amount = this.getAmount();
        switch (this.getTimeType()) {
            case TimeTask.TIME_TYPE_MILLISECOND: {
                nextDate.nextMilliSecond(amount);
                break;
            }
            case TimeTask.TIME_TYPE_SECOND: {
                nextDate.nextSecond(amount);
                break;
            }
            case TimeTask.TIME_TYPE_MINUTE: {
                nextDate.nextMinute(amount);
                break;
            }
            case TimeTask.TIME_TYPE_HOUR: {
                nextDate.nextHour(amount);
                break;
            }
            case TimeTask.TIME_TYPE_DAY: {
                nextDate.nextDay(amount);
                break;
            }
            case TimeTask.TIME_TYPE_MONTH: {
                nextDate.nextMonth(amount);
                break;
            }
            case TimeTask.TIME_TYPE_YEAR: {
                nextDate.nextYear(amount);
                break;
            }
        }
        return nextDate.getCurrentDate();
    }
    
    /**
     * Moves lastDate's time of day onto today, steps forward by amount days until it is not
     * in the past, then sleeps until that moment.
     */
    private Date alignDay(Date lastDate, int amount) {
    	MCalendar nowDate = new MCalendar();
    	MCalendar nextDate = new MCalendar(lastDate);
        // 对齐到当前时间
        nextDate.setYear(nowDate.getYear());
        nextDate.setMonth(nowDate.getMonth());
        nextDate.setDay(nowDate.getDay());
        // Example: with a default time of 23:00 and now at 09:30, today's 23:00 is kept and the
        // sleep is 13.5 hours; with now at 23:30, one step gives tomorrow's 23:00 and a 23.5 hour
        // sleep.
        if (nextDate.getCurrentTime() < nowDate.getCurrentTime()) {
            do {
                nextDate.nextDay(amount);
            }
            while (nextDate.getCurrentTime() < nowDate.getCurrentTime());
        }
        long sleep = nextDate.getCurrentTime() - nowDate.getCurrentTime();
        L.info(":==================Day nextDate=" + nextDate + ", nowDate=" + nowDate + ", sleep=" + sleep + " "
                + DateTimeUtils.toDiffString(sleep));
        L.pauseTime(sleep);
        return nextDate.getCurrentDate();
    }
    
    /**
     * Millisecond and second types start now and ignore the default date; longer units align to
     * the default date and sleep until then. onTask always fires once at the returned date before
     * this returns, so this call both waits and runs.
     */
    private Date alignStart(Date lastDate) {

        Date nowDate = new Date(System.currentTimeMillis());
        int amount = this.getAmount();
        
        switch (this.getTimeType()) {
            case TimeTask.TIME_TYPE_MILLISECOND: {
                // 直接开始即可
                nowDate = new Date(System.currentTimeMillis());
                break;
            }
            case TimeTask.TIME_TYPE_SECOND: {
                // 直接开始即可
                nowDate = new Date(System.currentTimeMillis());
                break;
            }
            case TimeTask.TIME_TYPE_MINUTE: {
                nowDate = this.alignMinute(lastDate, amount);
                break;
            }
            case TimeTask.TIME_TYPE_HOUR: {
                nowDate = this.alignHour(lastDate, amount);
                break;
            }
            case TimeTask.TIME_TYPE_DAY: {
                nowDate = this.alignDay(lastDate, amount);
                break;
            }
            case TimeTask.TIME_TYPE_MONTH: {
                nowDate = this.alignMonth(lastDate, amount);
                break;
            }
            case TimeTask.TIME_TYPE_YEAR: {
                nowDate = this.alignYear(lastDate, amount);
                break;
            }
        }
        this.onTask(nowDate, nowDate.getTime());
        return nowDate;
    }
    
    /**
     * Copies today's year, month and day onto lastDate, keeps its time, then steps by amount
     * minutes until it is not before now. A default later today is not stepped back, so the wait
     * can be hours. Example: default 10:15:30, now 10:20:10, amount 1 gives 10:20:30 and a 20
     * second sleep.
     */
    private Date alignMinute(Date lastDate, int amount) {
    	MCalendar nowDate = new MCalendar();
    	MCalendar nextDate = new MCalendar(lastDate);
        // 对齐到当前时间
        nextDate.setYear(nowDate.getYear());
        nextDate.setMonth(nowDate.getMonth());
        nextDate.setDay(nowDate.getDay());
        if (nextDate.getCurrentTime() < nowDate.getCurrentTime()) {
            do {
                nextDate.nextMinute(amount);
            }
            while (nextDate.getCurrentTime() < nowDate.getCurrentTime());
        }
        long sleep = nextDate.getCurrentTime() - nowDate.getCurrentTime();
        L.info(":==================Minute nextDate=" + nextDate + ", nowDate=" + nowDate + ", sleep=" + sleep + " "
                + DateTimeUtils.toDiffString(sleep));
        L.pauseTime(sleep);
        return nextDate.getCurrentDate();
    }
    
    /**
     * Year and month are taken from now, so day and time come from the default.
     */
    private Date alignMonth(Date lastDate, int amount) {
    	MCalendar nowDate = new MCalendar();
    	MCalendar nextDate = new MCalendar(lastDate);
        // 对齐到当前时间
        nextDate.setYear(nowDate.getYear());
        nextDate.setMonth(nowDate.getMonth());
        // Example: a default on day 5 at 23:00, with now on day 20, steps one month (amount 1) to
        // day 5 of the next month.
        if (nextDate.getCurrentTime() < nowDate.getCurrentTime()) {
            do {
                nextDate.nextMonth(amount);
            }
            while (nextDate.getCurrentTime() < nowDate.getCurrentTime());
        }
        long sleep = nextDate.getCurrentTime() - nowDate.getCurrentTime();
        L.info(":==================Month nextDate=" + nextDate + ", nowDate=" + nowDate + ", sleep=" + sleep + " "
                + DateTimeUtils.toDiffString(sleep));
        L.pauseTime(sleep);
        return nextDate.getCurrentDate();
    }
    
    /**
     * Unlike the other align methods, no field is copied from now: the default date itself is
     * stepped by amount years until it is not in the past, so a default several years earlier
     * loops once per step.
     */
    private Date alignYear(Date lastDate, int amount) {
    	MCalendar nowDate = new MCalendar();
    	MCalendar nextDate = new MCalendar(lastDate);
        if (nextDate.getCurrentTime() < nowDate.getCurrentTime()) {
            do {
                nextDate.nextYear(amount);
            }
            while (nextDate.getCurrentTime() < nowDate.getCurrentTime());
        }
        long sleep = nextDate.getCurrentTime() - nowDate.getCurrentTime();
        L.info(":==================Year nextDate=" + nextDate + ", nowDate=" + nowDate + ", sleep=" + sleep + " "
                + DateTimeUtils.toDiffString(sleep));
        L.pauseTime(sleep);
        return nextDate.getCurrentDate();
    }
    
    /**
     * Works like alignMinute but steps by hours. Example: default 08:00, now 14:30, amount 1 gives
     * 15:00 and a 30 minute sleep.
     */
    private Date alignHour(Date lastDate, int amount) {
    	MCalendar nowDate = new MCalendar();
    	MCalendar nextDate = new MCalendar(lastDate);
        // 对齐到当前时间
        nextDate.setYear(nowDate.getYear());
        nextDate.setMonth(nowDate.getMonth());
        nextDate.setDay(nowDate.getDay());
        if (nextDate.getCurrentTime() < nowDate.getCurrentTime()) {
            do {
                nextDate.nextHour(amount);
            }
            while (nextDate.getCurrentTime() < nowDate.getCurrentTime());
        }
        long sleep = nextDate.getCurrentTime() - nowDate.getCurrentTime();
        L.info(":==================Hour nextDate=" + nextDate + ", nowDate=" + nowDate + ", sleep=" + sleep + " "
                + DateTimeUtils.toDiffString(sleep));
        L.pauseTime(sleep);
        return nextDate.getCurrentDate();
    }
    
    /**
     * Final, so subclasses cannot change the loop. A null default date skips alignment and the
     * aligned run, so the first run comes one step after now.
     */
    @Override
    protected final boolean handle() throws Throwable {
        if (this.lastDate == null) {
            Date default1 = this.getDefaultDate();
            if (default1 != null) {
                this.lastDate = this.alignStart(default1);
            }
            if (this.lastDate == null) {
                this.lastDate = new Date(System.currentTimeMillis());
            }
        }
        this.nextDate = this.nextRunDate(this.lastDate);
        // The pause is the full step measured from lastDate, not from the clock, so the time
        // onTask takes is not subtracted. For example, lastDate 10:20:30 on a minute task pauses
        // 60000 ms and then runs at 10:21:30.
        L.pauseTime(Math.max(0L, this.nextDate.getTime() - this.lastDate.getTime()));
        this.onTask(this.nextDate, this.nextDate.getTime());
        // Storing the scheduled date rather than the wake-up time keeps the dates passed to onTask
        // exact steps apart.
        this.lastDate = this.nextDate;
        return true;
    }
    
    /**
     * Prints the error, then leaves the outcome to JavaThread's own handling.
     */
    @Override
    protected final boolean onErrorProcess(Throwable error) throws Throwable {
        error.printStackTrace();
        return super.onErrorProcess(error);
    }
    
    /**
     * setRunFirst only has an effect when called before this runs. With AutoEmailTask, this sends
     * one message at start-up in addition to the daily 23:00 one.
     */
    @Override
    protected final boolean onInitThread() throws Throwable {
    	if(this.runFirst){
    		// 开始先运行一遍吖
            Date nowDate = new Date(System.currentTimeMillis());
            this.onTask(nowDate, nowDate.getTime());
    	}
        return true;
    }

	public void setRunFirst(boolean runFirst) {
		this.runFirst = runFirst;
	}
    
}
