/*
 * Describes a stored local conversation row on InnoDB: a name of up to 255 characters, the latest
 * message as long text, its time as a BIGINT, and an integer type that takes TYPE_PRIVATE (0) or
 * TYPE_GROUP (1).
 */
package com.lordator.misu.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(enginName = "INNODB", explain = "本地会话对象", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class LocalSession extends VData{
	
	public static final int TYPE_PRIVATE = 0;
	
	public static final int TYPE_GROUP = 1;
	
	private static final long serialVersionUID = 3795086167073976371L;

	/**
	 * 会话名称
	 */
	@FieldType(explain = "会话名称", type = Types.VARCHAR, length = 255)
	public String name;
	
	/**
	 * 最新消息
	 */
	@FieldType(explain = "最新消息", type = Types.LONGVARCHAR)
	public String lastMsg;
	
	/**
	 * A boxed Long lets an unset time stay null instead of 0.
	 */
	@FieldType(explain = "最新时间", type = Types.BIGINT)
	public Long lastTime;
	
	@FieldType(explain = "类型", type = Types.INTEGER)
	public Integer type;

}
