/*
 * Describes one version of a project as a VData subclass, tied to its project through the BIGINT
 * field ProjKey. The planned start and end dates are java.util.Date values mapped to TIMESTAMP
 * columns, and ProjKey and rTime are the fields given indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 项目版本
 */
@Table(enginName="INNODB",explain = "项目版本模型",indexMethod="getIndexSQL",
	partitionMethod="getPartitionSQL")
public class ProjVer extends VData{
	/**
	 * Must stay unchanged for ProjVer objects serialized under this value to deserialize.
	 */
	private static final long serialVersionUID = -3636486817148380702L;
	//版本编号
	@FieldType(type = Types.VARCHAR,explain="版本编号")
	public String verCode;
	//版本名称
	@FieldType(type = Types.VARCHAR,explain="版本名称")
	public String verName;
	//项目key
	@FieldType(type = Types.BIGINT,explain="项目key",indexType=1)
	public Long ProjKey;
	
	//版本描述
	@FieldType(type = Types.VARCHAR,length=2000,explain="计划描述")
	public String verDesc;
	// 计划开始日期
	@FieldType(type = Types.TIMESTAMP,explain="计划开始日期")
	public Date pStartDate;
	//计划结束日期
	@FieldType(type = Types.TIMESTAMP, explain="计划结束日期")
	public Date pEndDate;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;
}
