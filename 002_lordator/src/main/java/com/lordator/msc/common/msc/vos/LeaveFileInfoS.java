/*
 * Offline file record: name, size, id, sender and receiver keys, session key, creation time and
 * segment count.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class LeaveFileInfoS extends VData
{

	public Long					size;
	public String				fileName;
	public String				fileID;
	public Long					senderID;
	public Long					reciverID;
	public Long					createTime;
	public Long					sessionID;
	public Integer				fileSegCount;
}
