/*
 * Value object for one license record: holder name and email, hard and license keys, start and end
 * dates, IP, three user counts, target, last update time and a type that is T_FREE or T_REGISTER.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public final class LisenceInfoS extends VData
{
	private static final long	serialVersionUID	= -1198444864392390174L;

	public static final Integer T_FREE = 0;
	public static final Integer T_REGISTER = 1;

	public String corpName = "";
	public String hardKey = "";
	public String lisenceKey = "";
	public String email = "";
	public Date lisenceStartDate;
	public Date lisenceEndDate;
	public String ip = "";
	public Integer dbUserCount = 0;
	public Integer onlineUserCount = 0;
	public Integer lisenceUserCount = 0;
	public String lisenceTarget = "";
	/**
	 * Set to the moment the object is built.
	 */
	public Date lastUpdateTime = new Date();
	/**
	 * Starts as T_FREE (0); T_REGISTER is 1.
	 */
	public Integer typeID = T_FREE;
}
