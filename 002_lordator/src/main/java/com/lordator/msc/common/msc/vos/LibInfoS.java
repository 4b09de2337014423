/*
 * Usage record with user name, MAC address, IP address and last-use time. show logs these fields
 * as one framed block.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.system.L;

import java.util.Date;

public final class LibInfoS extends VData {

	private static final long serialVersionUID = -6888512197577667029L;
	
	public String libUserName = "";
	public String libMacAddress = "";
	
	/**
	 * libMacIPAddress
	 */
	public String libMacIPAddress = "";
	public Date endUsedDateTime = new Date();
	
	/**
	 * 显示库信息
	 */
	public void show()
	{
		// The whole block is built first so it goes out in a single L.info call. The date is
		// formatted with DateTimeUtils.get19Time rather than Date.toString.
		L.info(
				new StringBuffer()
				.append("\r\n================== lib info *****************\r\n")
				.append("libUserName      =   " + libUserName)
				.append("\r\n")
				.append("libMacAddress    =   " + libMacAddress)
				.append("\r\n")
				.append("libMacIPAddress  =   " + libMacIPAddress)
				.append("\r\n")
				.append("endUsedDateTime  =   " + DateTimeUtils.get19Time(endUsedDateTime))
				.append("\r\n")
				.append("================== lib info *****************\r\n")
				);
	}
	
}
