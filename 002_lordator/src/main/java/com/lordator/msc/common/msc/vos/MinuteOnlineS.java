/*
 * Record pairing a Long time value with a Long online count; both are null until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

/**
 * 在线人数统计
 */
public class MinuteOnlineS extends VData
{
	private static final long serialVersionUID = 7938404548376344037L;
	public Long dateTime = null;
	public Long onlineCount = null;
}
