/*
 * Conversation record: time span, message count, sender and receiver names and keys, receiver
 * type, title and session ID.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

import java.util.Date;

public class RecordS extends VData
{
	private static final long serialVersionUID = 110119L;

	public Date beginTime = new Date();
	public Date endTime = new Date();
	public Integer msgCount;
	public String fromName;
	public Long fromKey;
	public String toName;
	public Long toKey;
	public Integer toType = 0;
	public String title;
	public Long sessionID;

	public static final int TYPE_P2P = 0;
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_TEMP = 2;
	public static final int TYPE_DEPT = 3;
	public static final String TYPE_DESC[] = new String[] {"个人", "群组", "临时讨论组", "部门" };

	/**
	 * Indexes TYPE_DESC by toType, so values 0 to 3 map to the four labels in TYPE_* order. A null
	 * toType throws NullPointerException, and values outside 0 to 3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getTypeDesc()
	{
		return TYPE_DESC[this.toType];
	}
}
