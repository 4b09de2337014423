/*
 * Maps a directory row to a database table through the Table and FieldType annotations; each row
 * has a name, the meeting it belongs to, and an optional parent directory id.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * InnoDB is named as the storage engine; indexMethod and partitionMethod name the methods that
 * supply the index and partition SQL.
 */
@Table(
		explain = "目录",
		enginName = "INNODB",
		indexMethod = "getIndexSQL",
		partitionMethod = "getPartitionSQL"
		)
public class MeetingDirectory extends VData{
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = -1468260379475028070L;
	/**目录名称 */
	@FieldType(explain = "目录名称", length = 255,type = Types.VARCHAR)
	public String name = null;
	/**会议Key */
	@FieldType(explain = "会议Key",indexType = 1,type= Types.BIGINT)
	public Long roomKey = null;
	/**上级ID  目录*/
	@FieldType(explain = "上级ID",indexType = 1,type= Types.BIGINT)
	public Long parentId = null;
}
