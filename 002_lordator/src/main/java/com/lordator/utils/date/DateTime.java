/*
 * Represents a date-time as a Date that carries a GregorianCalendar mirror of the same instant.
 * Each setter changes one calendar field and copies the resulting instant back into the Date, and
 * every getter reads from the calendar. Months are 1 to 12 and years are full years, not Date's
 * 0-based months or years since 1900.
 */
package com.lordator.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTime extends Date {
	private static final long		serialVersionUID	= -1356090848890182218L;

	/**
	 * Every constructor ends up calling setTime, which replaces this starting value.
	 */
	private GregorianCalendar		calendar			= new GregorianCalendar(1970, 1, 1);

	public DateTime() {
		this(System.currentTimeMillis());
	}

	public DateTime(int year, int month, int date) {
		this(year, month, date, 0, 0, 0);
	}

	public DateTime(int year, int month, int date, int hours, int minutes) {
		this(year, month, date, hours, minutes, 0);
	}

	/**
	 * Fields are set one at a time, and each set recomputes the instant. The day is first set to
	 * 1, so the month change cannot overflow a day carried over from the previous state.
	 */
	public DateTime(int year, int month, int date, int hours, int minutes, int seconds) {
		// Resetting to the epoch means that fields not set below, such as milliseconds, start from
		// a known value instead of the current time.
		setTime(0L);
		setDate(1);
		setYear(year);
		setMonth(month);
		setDate(date);
		setHours(hours);
		setMinutes(minutes);
		setSeconds(seconds);
		setMillisecond(0);
	}

	public DateTime(long time) {
		setTime(time);
	}

	/**
	 * 根据特定格式表示的日期时子串构建日期时间实例
	 */
	public DateTime(String pattern, String string) throws Exception {
		// An unparseable string raises ParseException from SimpleDateFormat, and a bad pattern
		// raises IllegalArgumentException.
		setTime(new SimpleDateFormat(pattern).parse(string).getTime());
	}

	/**
	 * 使用标准Date日期构造日期时间实例
	 */
	public DateTime(Date date) {
		this(date.getTime());
	}

	public static DateTime parseDateTime(String pattern, String string) {
		return parseDateTime(pattern, string, null);
	}

	/**
	 * 根据特定格式表示的日期字串构造指定的日期实例，如果字串格式不正确，返回指定默认值
	 */
	public static DateTime parseDateTime(String pattern, String string, DateTime defaultValue) {
		// Both parse and pattern failures are caught, so a bad input yields defaultValue, which is
		// null when the two-argument overload is used.
		try {
			return new DateTime(pattern, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * 使用指定格式格式化当前日期时间
	 *
	 * @param pattern 格式字串，@see {@link SimpleDateFormat}
	 * @return 格式化后的日期字串
	 */
	public synchronized String format(String pattern) {
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between threads.
		return new SimpleDateFormat(pattern).format(this);
	}

	/**
	 * 由Calendar获取对应字段的值
	 *
	 * @param field 字段编码
	 */
	public synchronized int getCalendarTime(int field) {
		return calendar.get(field);
	}

	@Override
	public int getDate() {
		return getCalendarTime(GregorianCalendar.DATE);
	}

	@Override
	public int getDay() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives Date's 0 to
		// 6 range.
		return getCalendarTime(GregorianCalendar.DAY_OF_WEEK) - 1;
	}

	@Override
	public int getHours() {
		return getCalendarTime(GregorianCalendar.HOUR_OF_DAY);
	}

	public int getMillisecond() {
		return getCalendarTime(GregorianCalendar.MILLISECOND);
	}

	@Override
	public int getMinutes() {
		return getCalendarTime(GregorianCalendar.MINUTE);
	}

	@Override
	public int getMonth() {
		// Calendar months are 0-based, so March is stored as 2 and returned as 3. setMonth
		// subtracts the 1 again.
		return getCalendarTime(GregorianCalendar.MONTH) + 1;
	}

	@Override
	public int getSeconds() {
		return getCalendarTime(GregorianCalendar.SECOND);
	}

	/**
	 * 使用星期表示获取日期对应的星期
	 *
	 * @return 表示星期的字符串
	 */
	public String getWeek() {
		// "EE" gives the short weekday name in the default locale.
		return format("EE");
	}

	@Override
	public int getYear() {
		return getCalendarTime(GregorianCalendar.YEAR);
	}

	/**
	 * 设置时间
	 *
	 * @param field 字段编码
	 * @param value 要设置的时间
	 */
	public synchronized void setCalendarTime(int field, int value) {
		// The calendar is lenient by default, so out-of-range values roll over; for example,
		// setMonth(13) sets MONTH to 12, which becomes January of the next year.
		calendar.set(field, value);
		// super.setTime is used because the overridden setTime would reset the calendar from the
		// same instant again.
		super.setTime(calendar.getTime().getTime());
	}

	@Override
	public void setDate(int date) {
		setCalendarTime(GregorianCalendar.DATE, date);
	}

	@Override
	public void setHours(int hours) {
		setCalendarTime(GregorianCalendar.HOUR_OF_DAY, hours);
	}

	public void setMillisecond(int millisecond) {
		setCalendarTime(GregorianCalendar.MILLISECOND, millisecond);
	}

	@Override
	public void setMinutes(int minutes) {
		setCalendarTime(GregorianCalendar.MINUTE, minutes);
	}

	@Override
	public void setMonth(int month) {
		setCalendarTime(GregorianCalendar.MONTH, month - 1);
	}

	@Override
	public void setSeconds(int seconds) {
		setCalendarTime(GregorianCalendar.SECOND, seconds);
	}

	@Override
	public synchronized void setTime(long time) {
		super.setTime(time);
		// Both copies of the instant have to change together, or the getters would disagree with
		// getTime.
		calendar.setTimeInMillis(time);
	}

	@Override
	public void setYear(int year) {
		setCalendarTime(GregorianCalendar.YEAR, year);
	}

	@Override
	public String toString() {
		return format("yyyy-MM-dd EE HH:mm:ss:SSS");
	}

	@Override
	public synchronized Object clone() {
		// Object.clone copies fields shallowly, so without the next line the copy's setters would
		// also change this instance's calendar.
		DateTime copy = (DateTime) super.clone();
		copy.calendar = (GregorianCalendar) calendar.clone();
		return copy;
	}

}
