/*
 * Per-user login record: the user's key and a login time held as a Long.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class DayLoginS extends VData {

	private static final long serialVersionUID = -8819554825127793572L;
	
	
	public Long userKey = null;
	/**
	 * 登录时间
	 */
	public Long loginDate = null;
}
