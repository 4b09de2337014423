/*
 * Short message record with sender and target details, content, commit time and a delivery state.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class ShortMsgS extends VData
{
	private static final long serialVersionUID = -4674245371092203181L;

	public String senderCode;
	public Long senderKey;
	public String senderName;
	public String senderPhone;
	
	public String targetCode;
	public Long targetKey;
	public String targetName;
	public String targetPhone;
	
	public String content;

	public Date commitTime = new Date();
	
	/**
	 * Starts as STATE_WAITING (0); the state constants run 0 waiting, 1 sending, 2 error and 3
	 * success.
	 */
	public Integer state = 0;
	
	/**
	 * 短信状态
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_SENDING = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_SUCC = 3;
}
