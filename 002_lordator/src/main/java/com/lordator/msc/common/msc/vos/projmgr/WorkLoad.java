/*
 * Holds one row of a workload report for a category. Planned and actual hours are DOUBLE values,
 * each stored beside a DOUBLE percentage and a separate VARCHAR share. Unlike the other models
 * here, it has no adminKey or rTime, and no field carries indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 工作量报告
 */
@Table(enginName="INNODB",explain = "工作量报告",indexMethod="getIndexSQL",
partitionMethod="getPartitionSQL")
public class WorkLoad extends VData {

	/**
	 * Keep this constant so workload rows serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = -5927882433732707399L;
	
	//分类
	@FieldType(type = Types.VARCHAR,explain="分类")
	public String typeName;
	//计划占比
	@FieldType(type = Types.VARCHAR,explain="计划占比")
	public String planP;
	//计划工时(h)
	@FieldType(type = Types.DOUBLE,explain="计划工时(h)")
	public Double planH;
	//计划工时(%)
	@FieldType(type = Types.DOUBLE,explain="计划工时(%)")
	public Double planHP;
	//实际占比
	@FieldType(type = Types.VARCHAR,explain="实际占比")
	public String actualP;
	//实际工时(h)
	@FieldType(type = Types.DOUBLE,explain="实际工时(h)")
	public Double actualH;
	//实际工时(%)
	@FieldType(type = Types.DOUBLE,explain="实际工时(%)")
	public Double actualHP;

}
