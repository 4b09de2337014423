package com.lordator.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具，19位格式为 yyyy-MM-dd HH:mm:ss，8位日期为 yyyyMMdd（本地时区）
 */
public class DateTimeUtils {

	public static final String FORMAT_19 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按天处理日期时的回调
	 */
	public interface IDataTimeProcess {
		void doProcess(int index, Date date);
	}

	private static String format(String pattern, Date date) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	private static Date parse(String pattern, String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad date: " + text, e);
		}
	}

	public static String get19Time(Date date) {
		return format(FORMAT_19, date);
	}

	/**
	 * 解析19位时间，格式不符时抛出 IllegalArgumentException
	 */
	public static Date get19Time(String text) {
		return parse(FORMAT_19, text);
	}

	public static String dateToString(Date date) {
		return get19Time(date);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 或只有日期的 yyyy-MM-dd
	 */
	public static Date parseDateTime(String text) {
		return text.trim().length() <= 10 ? parse("yyyy-MM-dd", text) : parse(FORMAT_19, text);
	}

	public static String getDay8(Date date) {
		return format("yyyyMMdd", date);
	}

	/**
	 * 日期当天的零点
	 */
	public static Date getNowDate(Date date) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(date);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 时长（毫秒）转为可读文本，如 1天02:03:04
	 */
	public static String toDiffString(long ms) {
		long s = Math.abs(ms) / 1000;
		String hms = String.format("%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
		return (ms < 0 ? "-" : "") + (s >= 86400 ? s / 86400 + "天" : "") + hms;
	}
}
