/*
 * Subclasses the package's own Calendar and passes both constructors straight through to the
 * parent. The main method sets the month, advances it, reads the individual fields and string
 * forms, and passes each result to L.info.
 */
package com.lordator.utils.date;

import com.lordator.utils.system.L;

import java.util.Date;

public class MCalendar extends Calendar {
	/**
	 * 根据默认时间实例化(就是现在)
	 */
	public MCalendar() {
		super();
	}

	public MCalendar(Date date) {
		super(date);
	}

	public static void main(String[] args) {
		MCalendar c = new MCalendar(new Date());
		L.info(c.getMonth());
		// Month 12 followed by nextMonth tests how the parent's month handling crosses the year
		// boundary.
		c.setMonth(12);
		L.info(c.getMonth());
		c.nextMonth();
		L.info(c.getMonth());
		L.info(":====== year    = " + c.getYear());
		L.info(":====== month   = " + c.getMonth());
		L.info(":====== day     = " + c.getDay());
		L.info(":====== hour    = " + c.getHour());
		L.info(":====== minute  = " + c.getMinute());
		L.info(":====== second  = " + c.getSecond());
		
		L.info(DateTimeUtils.get19Time(c.getCurrentDate()));

		L.info(c.getWeekString());
		L.info(c.getMonthString());
	}
}
