/*
 * Carries one row of the project load report: a role name and a member name with planned and
 * actual hours. As in the member load report, the hours are DOUBLE values, while planHP, actualHP,
 * planP and actualP are VARCHAR, so percentages arrive as preformatted text. memName takes the
 * place that projName has in the member load report.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * The index and partition methods are given as string names, so the compiler does not verify them.
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "项目负载报表")
public class ProjLoad extends VData {

	private static final long serialVersionUID = -7413610788725490058L;

	/**
	 * 角色名称
	 */
	@FieldType(explain = "角色名称", type = Types.VARCHAR)
	public String roleName;

	/**
	 * 成员名称
	 */
	@FieldType(explain = "成员名称", type = Types.VARCHAR)
	public String memName;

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
