/*
 * Relation from TeamS as its main class to FriendS as its sub class.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.RelateData;

/**
 * Sets the INNODB engine and names, as plain strings, the methods getPartitionSQL and getIndexSQL.
 */
@Table(enginName = "INNODB", explain = "米讯_好友关系", partitionMethod = "getPartitionSQL", indexMethod = "getIndexSQL")
public class RTeamFriendS extends RelateData
{
	@Override
	public Class<TeamS> getMainClass()
	{
		return TeamS.class;
	}

	@Override
	public Class<FriendS> getSubClass()
	{
		return FriendS.class;
	}
}
