/*
 * Describes one project record as a VData subclass. It holds the project's code, name and state,
 * its planned and actual start and end dates, its planned hours, and BIGINT keys for its admin and
 * project manager. pState, adminKey and projMan carry indexType=1, while rTime here, unlike rTime
 * in the sibling models, has no indexType. description is declared LONGVARCHAR rather than the
 * length-2000 VARCHAR that the other models use for their descriptions.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 项目
 */
@Table(enginName="INNODB",explain = "项目模型",indexMethod="getIndexSQL",
	partitionMethod="getPartitionSQL")
public class Project extends VData{
	/**
	 * Keep this constant so Project objects serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1019326990528453283L;
	//项目编号
	@FieldType(type = Types.VARCHAR,explain="项目编号")
	public String projCode;
	//项目名称
	@FieldType(type = Types.VARCHAR,explain="项目名称")
	public String pName;
	//项目状态
	@FieldType(type = Types.INTEGER,explain="项目状态",indexType=1)
	public Integer pState;
	//代码库
	@FieldType(type = Types.VARCHAR,explain="代码库")
	public String codelibrary;
	//项目描述
	@FieldType(type = Types.LONGVARCHAR,explain="项目描述")
	public String description;
	// 计划开始日期
	@FieldType(type = Types.TIMESTAMP,explain="计划开始日期")
	public Date pStartDate;
	//计划结束日期
	@FieldType(type = Types.TIMESTAMP, explain="计划结束日期")
	public Date pEndDate;
	//实际开始时间
	@FieldType(type = Types.TIMESTAMP, explain="实际开始日期")
	public Date aStartDate;
	//实际结束时间
	@FieldType(type = Types.TIMESTAMP, explain="实际结束日期")
	public Date aEndDate;
	//管理员key
	@FieldType(type = Types.BIGINT,explain="管理员key",indexType=1)
	public Long adminKey;
	//项目经理
	@FieldType(type = Types.BIGINT,explain="项目经理",indexType=1)
	public Long projMan;
	//审核意见
	@FieldType(type = Types.VARCHAR,explain="审核意见")
	public String auditOpin;
	//提交时间
	@FieldType(type = Types.TIMESTAMP, explain="提交时间")
	public Date submitDate;
	//计划工时
	@FieldType(type = Types.DOUBLE, explain="计划工时")
	public Double palnHours;
	//即时标识
	@FieldType(type = Types.BIGINT, explain="即时标识")
	public Long rTime;
}
