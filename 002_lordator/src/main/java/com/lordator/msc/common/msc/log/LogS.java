/*
 * Log record built on VData. The sender, receiver, session, text and type fields are saved, and
 * the table it goes to depends on the class name and the save date.
 */
package com.lordator.msc.common.msc.log;

import com.lordator.common.db.VData;
import com.lordator.utils.date.DateTimeUtils;

import java.util.Date;

/**
 * 日志服务
 */
public class LogS extends VData {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Defaults to creation time and is the date that getTableName uses, so replacing it moves the
	 * record to a different table.
	 */
	public Date saveTime = new Date();
	public String detailInfo;
	public Long fromKey, toKey;
	public Long sessKey;
	public String fromName, toName;
	public String title;
	public String msg;
	public String typeName;
	public Integer typeId;

	public LogS() {

	}

	public LogS(Date time, Long from, String title, String msg) {
		super();
		this.saveTime = time;
		this.fromKey = from;
		this.title = title;
		this.msg = msg;
	}

	

	/**
	 * 表名加上日期区分
	 */
	public String getTableName() {
		// Uses the runtime class, so a subclass gets its own lowercased name as the prefix,
		// followed by the getDay8 text of saveTime.
		return getClass().getSimpleName().toLowerCase() + DateTimeUtils.getDay8(saveTime);
	}

	
	/**
	 * Prints the getDay8 result for the current date to the console.
	 */
	public static void main(String[] args) {

		String tt = DateTimeUtils.getDay8(new Date());
		System.out.println("tt = " + tt);
	}
}
