/*
 * Describes one row of an InnoDB table that queues offline sync work: the class name, key and id
 * of a changed record, its MD5, its text data, and a state of insert (1), update (2) or delete
 * (3). getIndexSQL supplies the index clauses for the table. The @Table annotation names it only
 * by the string "getIndexSQL", so renaming the method means editing that string too.
 */
package com.lordator.vos.offline;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.CVData;

/**
 *<p>Title:OSynTaskS.java </p> 
 *<p>Description: 离线同步任务表</p> 
 */
@Table(enginName = "INNODB", explain = "离线同步任务表", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class OSynTaskS extends CVData
{

	private static final long serialVersionUID54 = 2847152050821747225L;

	/** 插入 */
	@FieldType(explain = "数据Key", type = Types.INTEGER)
	public static final int T_STATE_INSERT = 1;
	/** 更新 */
	public static final int T_STATE_UPDATE = 2;
	/** 删除 */
	public static final int T_STATE_DELETE = 3;

	/**
	 * Capped here at 255 characters.
	 */
	@FieldType(length = 255, explain = "表名称", type = Types.VARCHAR)
	public String className;

	/**
	 * Stored as BIGINT, matching the Long field.
	 */
	@FieldType(explain = "数据Key", type = Types.BIGINT)
	public Long dataKey;

	@FieldType(explain = "数据ID", type = Types.BIGINT)
	public Long dataID;

	@FieldType(explain = "MD5", type = Types.VARCHAR)
	public String md5;

	@FieldType(explain = "数据", type = Types.LONGVARCHAR)
	public String data;

	/** 状态(插入/更新/删除) */
	public Integer state;

	/**
	 * Returns three comma-separated KEY clauses as one fragment. The column names are typed by
	 * hand, so renaming an indexed field means editing its clause here as well.
	 */
	public static String getIndexSQL()
	{

		StringBuffer str = new StringBuffer();

		str.append(" KEY `KEY_tID` (`tID`), ");

		str.append(" KEY `KEY_dataKey` (`dataKey`), ");

		// This last clause has no trailing comma, so a new clause must go before it or add a
		// comma.
		str.append(" KEY `KEY_state` (`state`) ");

		return str.toString();
	}

}
