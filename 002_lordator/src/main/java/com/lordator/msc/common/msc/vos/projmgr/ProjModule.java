/*
 * Describes a project module: its code, name and description, and the key of the project it
 * belongs to. parent holds another module's Long key, so modules can nest under one another.
 * description is VARCHAR with length 2000, not LONGVARCHAR as in the sibling classes. Only rTime
 * and projKey are marked indexType = 1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 
 * @ClassName: ProjModule
 * @Description: (模块模型)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "模块模型")
public class ProjModule extends VData {
	private static final long serialVersionUID = 1343076689094098653L;
	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT, indexType = 1)
	public Long rTime;

	/**
	 * 模块编号
	 */
	@FieldType(explain = "模块编号", type = Types.VARCHAR)
	public String moduCode;

	/**
	 * 模块名称
	 */
	@FieldType(explain = "模块名称", type = Types.VARCHAR)
	public String name;

	/**
	 * 所在项目key
	 */
	@FieldType(explain = "所在项目", type = Types.BIGINT, indexType = 1)
	public Long projKey;

	/**
	 * 父模块
	 */
	@FieldType(explain = "父模块", type = Types.BIGINT)
	public Long parent;

	/**
	 * 模块描述
	 */
	@FieldType(explain = "模块描述", type = Types.VARCHAR, length = 2000)
	public String description;
}
