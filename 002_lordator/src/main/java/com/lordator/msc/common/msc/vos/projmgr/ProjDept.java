/*
 * Describes a department: its code, name and description, the Long key of its administrator and an
 * rTime value. rTime and adminKey are the only fields marked indexType = 1. The remaining fields
 * are plain VARCHAR or LONGVARCHAR text.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 
 * @ClassName: ProjDept
 * @Description: (部门)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "部门")
public class ProjDept extends VData {

	private static final long serialVersionUID = -668189515604491521L;
	/**
	 * 部门编号
	 */
	@FieldType(explain = "部门编号", type = Types.VARCHAR)
	public String deptCode;

	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT, indexType = 1)
	public Long rTime;

	/**
	 * 部门名称
	 */
	@FieldType(explain = "部门名称", type = Types.VARCHAR)
	public String name;

	/**
	 * 管理员key
	 */
	@FieldType(explain = "管理员key", type = Types.BIGINT, indexType = 1)
	public Long adminKey;

	/**
	 * 描述
	 */
	@FieldType(explain = "描述", type = Types.LONGVARCHAR)
	public String description;

}
