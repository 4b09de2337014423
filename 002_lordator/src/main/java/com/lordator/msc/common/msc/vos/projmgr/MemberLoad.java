/*
 * Carries one row of the member load report: a role name and a project name with planned and
 * actual hours. The hours are DOUBLE values. planHP, actualHP, planP and actualP are VARCHAR
 * strings, so percentages and shares arrive already formatted as text and must be parsed before
 * any arithmetic. No field is marked for indexing.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * The index and partition methods are referenced by name as strings, so renaming them gives no
 * compile error.
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "人员负载报表")
public class MemberLoad extends VData {

	private static final long serialVersionUID = -9095881478343831680L;

	/**
	 * 角色名称
	 */
	@FieldType(explain = "角色名称", type = Types.VARCHAR)
	public String roleName;

	/**
	 * 计划工时
	 */
	@FieldType(explain = "计划工时(h)", type = Types.DOUBLE)
	public Double planH;

	/**
	 * 计划工时(%)
	 */
	@FieldType(explain = "计划工时(%)", type = Types.VARCHAR)
	public String planHP;

	/**
	 * 实际工时
	 */
	@FieldType(explain = "实际工时(h)", type = Types.DOUBLE)
	public Double actualH;

	/**
	 * 实际工时
	 */
	@FieldType(explain = "实际工时(%)", type = Types.VARCHAR)
	public String actualHP;

	/**
	 * 项目名称
	 */
	@FieldType(explain = "项目名称", type = Types.VARCHAR)
	public String projName;

	/**
	 * 计划占比
	 */
	@FieldType(explain = "计划占比", type = Types.VARCHAR)
	public String planP;

	/**
	 * 实际占比
	 */
	@FieldType(explain = "实际占比", type = Types.VARCHAR)
	public String actualP;

}
