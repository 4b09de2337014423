/*
 * Group file record: id, creation time as a Long, segment count, path and accepted-user count.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class GroupFileInfoS extends VData
{

	public Integer				acceptedUserCount	= 0;
	public String				fileID;
	public Long					createTime;
	public Integer				fileSegCount;
	public String				filePath			= "";
}
