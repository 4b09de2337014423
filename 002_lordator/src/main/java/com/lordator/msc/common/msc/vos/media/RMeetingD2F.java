/*
 * A relation record linking a MeetingDirectory as the main side to a MeetingFile as the sub side,
 * with an extra roomKey column.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;

import java.sql.Types;

/**
 * 目录与文件的关系
 */
@Table(partitionMethod = "getPartitionSQL", enginName = "INNODB", explain = "目录文件", indexMethod = "getIndexSQL")
public class RMeetingD2F extends RelateData {

	private static final long	serialVersion		= 5596427005097407671L;
	/**
	 * 房间号
	 */
	@FieldType(type = Types.BIGINT, explain = "房间号", indexType = 1)
	public Long					roomKey				= null;

	/**
	 * The two class overrides name which types the relation joins: the directory first, then the
	 * file.
	 */
	@Override
	public Class<? extends IData> getMainClass() {
		return MeetingDirectory.class;
	}

	@Override
	public Class<? extends IData> getSubClass() {
		return MeetingFile.class;
	}

}
