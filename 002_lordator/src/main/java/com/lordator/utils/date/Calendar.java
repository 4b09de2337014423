/*
 * Wraps a GregorianCalendar that is fixed to a +8 hour offset and gives it a simpler API. Getters
 * return months numbered 1 to 12, setters clear a field and then set it, and the next and previous
 * methods take a magnitude and pick the direction themselves. Static lookup tables hold Chinese
 * month names and week names. The week names are Chinese or English, chosen once when the class
 * loads from LanguageType.
 */
package com.lordator.utils.date;

import com.lordator.resource.string.LanguageType;
import com.lordator.vos.JBox;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;

public abstract class Calendar {
	/**
	 * Indexed by month number 1 to 12, with slot 0 as filler. Slot 2 holds 28.
	 */
	public final static int[] DAY_COUNT=new int[]{0,31,28,31,30,31,30,31,31,30,31,30,31};
	
	private final static JBox<Integer, String> monthNames = new JBox<Integer, String>();
	private final static JBox<Integer, String> weekNames = new JBox<Integer, String>();
	static{
		// Month keys start at 0, like java.util.Calendar's MONTH field, which is why
		// getMonthString subtracts one from getMonth.
		monthNames.putItem(0,  "一月");
		monthNames.putItem(1,  "二月");
		monthNames.putItem(2,  "三月");
		monthNames.putItem(3,  "四月");
		monthNames.putItem(4,  "五月");
		monthNames.putItem(5,  "六月");
		monthNames.putItem(6,  "七月");
		monthNames.putItem(7,  "八月");
		monthNames.putItem(8,  "九月");
		monthNames.putItem(9,  "十月");
		monthNames.putItem(10, "十一月");
		monthNames.putItem(11, "十二月");
		
		
		// The SUNDAY to SATURDAY constants are declared below, but as compile-time constants they
		// are already 1 to 7 here. Those values match java.util.Calendar's DAY_OF_WEEK numbers, so
		// getWeekString can use getWeek directly as the key.
		if(LanguageType.isChinese()){
			weekNames.putItem(Calendar.SUNDAY, "日");
			weekNames.putItem(Calendar.MONDAY, "一");
			weekNames.putItem(Calendar.TUESDAY, "二");
			weekNames.putItem(Calendar.WEDNESDAY, "三");
			weekNames.putItem(Calendar.THURSDAY, "四");
			weekNames.putItem(Calendar.FRIDAY, "五");
			weekNames.putItem(Calendar.SATURDAY, "六");
		}else{
			weekNames.putItem(Calendar.SUNDAY, "SUN");
			weekNames.putItem(Calendar.MONDAY, "MON");
			weekNames.putItem(Calendar.TUESDAY, "TUE");
			weekNames.putItem(Calendar.WEDNESDAY, "WED");
			weekNames.putItem(Calendar.THURSDAY, "THU");
			weekNames.putItem(Calendar.FRIDAY, "FRI");
			weekNames.putItem(Calendar.SATURDAY, "SAT");
		}
	}
	//一周七天
	public final static int SUNDAY = 1;
	public final static int MONDAY = 2;
	public final static int TUESDAY = 3;
	public final static int WEDNESDAY = 4;
	public final static int THURSDAY = 5;
	public final static int FRIDAY = 6;
	public final static int SATURDAY = 7;
	
	/**
	 * These values equal java.util.Calendar's field numbers for MINUTE (12), SECOND (13) and
	 * MILLISECOND (14).
	 */
	public final static int SECOND = 13;
	public final static int MINUTE = 12;
	public final static int MILLISECOND = 14;
	
	public static List<String> getDayList(){
		// Returns the weekday labels in whichever language was chosen when the class loaded.
		return weekNames.getItemsAll();
	}
	/**
	 * 日历对象
	 */
	private GregorianCalendar calendar=null;
	
	public Calendar(){
		// With no argument, the calendar starts at the current instant.
		this(new Date(System.currentTimeMillis()));
	}
	
	public Calendar(Date dateTime){
		// The raw offset 28800000 ms is 8 hours (28800000 / 3600000). This is a fixed offset with
		// no daylight-saving rules.
		calendar=new GregorianCalendar(new SimpleTimeZone(28800000,"GMT+8:00"));
		calendar.setTime(dateTime);
	}
	
	/**
	 * 清除日历
	 */
	public void clear(){
		// Clears every field of the wrapped calendar, not just the time fields.
		calendar.clear();
	}
	/**
	 * 清除月份中的日
	 */
	public void clearDay(){
		// Each clear method clears its field and then writes an explicit value, so the calendar
		// recomputes from a set field. The matching setter calls it first and then overwrites that
		// value.
		calendar.clear(java.util.Calendar.DATE);
		calendar.set(java.util.Calendar.DATE,0);
	}
	/**
	 * 清除日历中的小时
	 */
	public void clearHour(){
		calendar.clear(java.util.Calendar.HOUR);
		calendar.clear(java.util.Calendar.HOUR_OF_DAY);
		calendar.set(java.util.Calendar.HOUR_OF_DAY,0);
	}
	/**
	 * 清除日历中的毫秒
	 */
	public void clearMilliSecond(){
		calendar.clear(java.util.Calendar.MILLISECOND);
		calendar.set(java.util.Calendar.MILLISECOND,0);
	}
	/**
	 * 清除日历中的分钟
	 */
	public void clearMinute(){
		calendar.clear(java.util.Calendar.MINUTE);
		calendar.set(java.util.Calendar.MINUTE,0);
	}
	/**
	 * 删除日历中的月
	 */
	public void clearMonth(){
		calendar.clear(java.util.Calendar.MONTH);
		calendar.set(java.util.Calendar.MONTH,0);
	}
	/**
	 * 清除日历中的秒
	 */
	public void clearSecond(){
		calendar.clear(java.util.Calendar.SECOND);
		calendar.set(java.util.Calendar.SECOND,0);
	}
	/**
	 * 清除日历中的年
	 */
	public void clearYear(){
		calendar.clear(java.util.Calendar.YEAR);
		calendar.set(java.util.Calendar.YEAR,0);
	}
	/**
	 * 对象比较
	 * @param    obj 要比较的对象
	 * @return   返回对象比较结果
	 */
	@Override
	public boolean equals(Object obj){
		if(obj instanceof Calendar){
			// Delegates to GregorianCalendar.equals, which compares the time value and the
			// calendar's settings, such as the time zone. Two wrappers for the same instant can
			// therefore differ if one of those settings differs.
			return ((Calendar)obj).calendar.equals(this.calendar);
		}
		return false;
	}
	/**
	 * 获取当前的日期对象
	 * @return返回java的日期对象
	 */
	public Date getCurrentDate(){
		return calendar.getTime();
	}
	/**
	 * 获取当前的时间
	 * @return返回当前的长整型时间值
	 */
	public Long getCurrentTime(){
		// Milliseconds since the epoch, boxed as a Long.
		return calendar.getTime().getTime();
	}
	/**
	 * 获取日历中的日 
	 * @return返回日历中的日 
	 */
	public int getDay(){
		return calendar.get(java.util.Calendar.DATE);
	}
	/**
	 * 获取日历中的小时 
	 * @return返回日历中的小时 
	 */
	public int getHour(){
		return calendar.get(java.util.Calendar.HOUR_OF_DAY);
	}
	/**
	 * 获取日历中的毫秒
	 * @return返回日历中的毫秒
	 */
	public int getMilliSecond(){
		return calendar.get(java.util.Calendar.MILLISECOND);
	}
	/**
	 * 获取日历中的分钟
	 * @return返回日历中的分钟
	 */
	public int getMinute(){
		return calendar.get(java.util.Calendar.MINUTE);
	}
	/**
	 * 获取日历中的月
	 * @return返回日历中的月
	 */
	public int getMonth(){
		// java.util.Calendar counts months from 0, so March is stored as 2 and returned here as 3.
		return calendar.get(java.util.Calendar.MONTH)+1;
	}
	
	public String getMonthString(){
		// 月份名称以0开始编号
		return monthNames.getItem(getMonth()-1);
	}
	/**
	 * 获取日历中的秒数
	 * @return返回日历中的秒数
	 */
	public int getSecond(){
		return calendar.get(java.util.Calendar.SECOND);
	}
	/**
	 * 获取日历中的周
	 * @return返回日历中的周
	 */
	public int getWeek(){
		return calendar.get(java.util.Calendar.DAY_OF_WEEK);
	}
	/**
	 * 获取日历中的周
	 * @return返回日历中的周
	 */
	public int getWeekOfMonth(){
		return calendar.get(java.util.Calendar.WEEK_OF_MONTH);
	}
	
	public String getWeekString(){
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For a Monday the key is 2, giving "一"
		// or "MON".
		return weekNames.getItem(getWeek());
	}
	/**
	 * 获取日历中的年
	 * @return返回日历中的年
	 */
	public int getYear(){
		return calendar.get(java.util.Calendar.YEAR);
	}
	
	/**
	 * 判断是否为闰年
	 * @param int year 年
	 * @return  返回是闰年返回true，否则返回false
	 */
	public boolean isLeapYear(int year){
		// Checks the given year under Gregorian rules. The date held by this object is not used or
		// changed.
		return calendar.isLeapYear(year);
	}
	
	/**
	 * 递加一天
	 */
	public void nextDay(){
		this.nextDay(1);
	}
	/**
	 * 递加天数
	 * @param int days 天数
	 */
	public void nextDay(int days){
		// The sign of the argument is ignored, so nextDay(-3) still moves forward three days. The
		// one exception is Integer.MIN_VALUE: Math.abs returns it unchanged, so it moves
		// backwards.
		days=Math.abs(days);
		calendar.add(java.util.Calendar.DATE,days);
	}
	
	/**
	 * 递加一小时
	 */
	public void nextHour(){
		this.nextHour(1);
	}
	/**
	 * 递加小时
	 * @param int hours 小时
	 */
	public void nextHour(int hours){
		hours=Math.abs(hours);
		// Adding to HOUR moves the time by whole hours, just as HOUR_OF_DAY would, rolling over
		// into the next day when needed.
		calendar.add(java.util.Calendar.HOUR,hours); 
	}
	/**
	 * 递加一毫秒
	 */
	public void nextMilliSecond(){
		this.nextMilliSecond(1);
	}
	/**
	 * 递加毫秒数
	 * @param  int milliseconds 毫秒数
	 */
	public void nextMilliSecond(int milliseconds){
		milliseconds=Math.abs(milliseconds);
		calendar.add(java.util.Calendar.MILLISECOND,milliseconds);
	}
	/**
	 * 递加一分钟
	 */
	public void nextMinute(){
		this.nextMinute(1);
	}
	/**
	 * 递加分钟数
	 * @param int minutes 分钟数
	 */
	public void nextMinute(int minutes){
		minutes=Math.abs(minutes);
		calendar.add(java.util.Calendar.MINUTE,minutes);
	}
	/**
	 * 递加一月
	 */
	public void nextMonth(){
		this.nextMonth(1);
	}
	/**
	 * 递加月数
	 * @param int months 月数
	 */
	public void nextMonth(int months){
		months=Math.abs(months);
		// Going from 31 January forward one month lands on the last day of February, because add
		// clamps the day to the new month's length.
		calendar.add(java.util.Calendar.MONTH,months);
	}
	/**
	 * 递加一秒
	 */
	public void nextSecond(){
		this.nextSecond(1);
	}
	/**
	 * 递加秒数
	 * @param int seconds 秒钟
	 */
	public void nextSecond(int seconds){
		seconds=Math.abs(seconds);
		calendar.add(java.util.Calendar.SECOND,seconds);
	}
	/**
	 * 递加一年
	 */
	public void nextYear(){
		this.nextYear(1);
	}
	/**
	 * 递加年
	 * @param int year 年
	 */
	public void nextYear(int year){
		year=Math.abs(year);
		calendar.add(java.util.Calendar.YEAR,year);
	}
	/**
	 * 递减一日
	 */
	public void privDay(){
		this.privDay(1);
	}
	/**
	 * 递减天数
	 * @param int day 天
	 */
	public void privDay(int day){
		day=Math.abs(day);
		// The magnitude is negated after Math.abs, so privDay(3) and privDay(-3) both move back
		// three days.
		calendar.add(java.util.Calendar.DATE,(-day));
	}
	/**
	 * 递减小时
	 */
	public void privHour(){
		this.privHour(1);
	}
	/**
	 * 递减小时
	 * @param int hour 小时
	 */
	public void privHour(int hour){
		hour=Math.abs(hour);
		calendar.add(java.util.Calendar.HOUR,(-hour)); 
	}
	/**
	 * 递减毫秒
	 */
	public void privMilliSecond(){
		this.privMilliSecond(1);
	}
	/**
	 * 递减毫秒
	 * @param int milliSecond 毫秒钟
	 */
	public void privMilliSecond(int milliSecond){
		milliSecond=Math.abs(milliSecond);
		calendar.add(java.util.Calendar.MILLISECOND,(-milliSecond));
	}
	/**
	 * 递减一分钟
	 */
	public void privMinute(){
		this.privMinute(1);
	}
	/**
	 * 递减分钟
	 * @param int minute 分钟数
	 */
	public void privMinute(int minute){
		minute=Math.abs(minute);
		calendar.add(java.util.Calendar.MINUTE,(-minute));
	}
	/**
	 * 递减一个月
	 */
	public void privMonth(){
		this.privMonth(1);
	}
	/**
	 * 递减月份
	 * @param int month 月份 
	 */
	public void privMonth(int month){
		month=Math.abs(month);
		calendar.add(java.util.Calendar.MONTH,(-month));
	}
	/**
	 * 递减一秒钟
	 */
	public void privSecond(){
		this.privSecond(1);
	}
	
	/**
	 * 递减秒钟
	 * @param int second 秒钟
	 */
	public void privSecond(int second){
		second=Math.abs(second);
		calendar.add(java.util.Calendar.SECOND,(-second));
	}
	/**
	 * 递减年份
	 */
	public void privYear(){
		this.privYear(1);
	}
	
	/**
	 * 递减年份
	 * @param int year 年份
	 */
	public void privYear(int year){
		year=Math.abs(year);
		calendar.add(java.util.Calendar.YEAR,(-year));
	}
	/**
	 * 设置日
	 * @param    int day 月份中的日
	 */
	public void setDay(int day){
		this.clearDay();
		// Day values outside the month are not rejected here. The calendar's lenient handling
		// rolls them into a neighbouring month when the time is next computed.
		calendar.set(java.util.Calendar.DATE,day);
	}
	
	/**
	 * 设置小时
	 * @param    int hour 输入小时，以24小时制来表示
	 */
	public void setHour(int hour){
		this.clearHour();
		calendar.set(java.util.Calendar.HOUR_OF_DAY,hour);
	}
	/**
	 * 设置毫秒
	 * @param    int milliSecond 输入毫秒
	 */
	public void setMilliSecond(int milliSecond){
		this.clearMilliSecond();
		calendar.set(java.util.Calendar.MILLISECOND,milliSecond);
	}
	/**
	 * 设置分钟
	 * @param    int minute 分钟数
	 */
	public void setMinute(int minute){
		this.clearMinute();
		calendar.set(java.util.Calendar.MINUTE,minute);
	}
	/**
	 * 设置月份
	 * @param    int month 月份
	 */
	public void setMonth(int month){
		this.clearMonth();
		// Takes a month from 1 to 12 and stores it as the 0-based value, so setMonth(3) stores 2.
		calendar.set(java.util.Calendar.MONTH,month-1);
	}
	/**
	 * 设置秒钟
	 * @param second 秒钟数
	 */
	public void setSecond(int second){
		this.clearSecond();
		calendar.set(java.util.Calendar.SECOND,second);
	}
	/**
	 * 设置日期时间
	 * @param date 日期时间
	 */
	public void setTime(Date date){
		// A null date is ignored, and the current value stays as it is.
		if(date!=null){
			calendar.setTime(date);
		}
	}
	/**
	 * 设置年份
	 * @param    int year 年份数
	 */
	public void setYear(int year){
		this.clearYear();
		calendar.set(java.util.Calendar.YEAR,year);
	}
	/**
	 * 将日历类转换为字符型时间
	 * @return     返回当前的时间
	 */
	@Override
	public String toString(){
		// Formatting is left entirely to DateTimeUtils.get19Time, applied to the current instant.
		return DateTimeUtils.get19Time(calendar.getTime());
	}
}
