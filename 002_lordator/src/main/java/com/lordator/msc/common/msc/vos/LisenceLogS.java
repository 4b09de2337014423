/*
 * Log entry of database and online user counts for one hard key, written to a table chosen by
 * saveTime.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;
import com.lordator.utils.date.DateTimeUtils;

import java.util.Date;

public class LisenceLogS extends VData
{
	private static final long serialVersionUID = 4327495258996761105L;

	public Date saveTime = new Date();
	public String hardKey = "";

	public Integer dbUserCount = 0;
	public Integer onlineUserCount = 0;
	
	public String email = "";
	
	/**
	 * Joins the lower-cased simple class name with DateTimeUtils.getDay8(saveTime); getClass() is
	 * used, so a subclass gets its own name as the prefix.
	 */
	public String getTableName()
	{
		return new StringBuffer().append(getClass().getSimpleName().toLowerCase()).append(
				DateTimeUtils.getDay8(saveTime)).toString();
	}
}
