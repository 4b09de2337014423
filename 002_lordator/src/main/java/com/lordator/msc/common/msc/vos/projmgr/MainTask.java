/*
 * Models a project's main task as a VData record with public, annotated fields and no methods.
 * Planned and actual values sit side by side: planHours against actualHours as DOUBLE hours, and
 * pStartDate/pEndDate against aStartDate/aEndDate as timestamps, so progress is read by comparing
 * each pair. People and the project are stored as Long keys rather than names: allotKey is who
 * assigned the task, memKey is who works it and projKey is its project. taskType, taskSeries,
 * taskState and hasAdditions are Integer codes whose values are not defined in this class. The
 * fields marked indexType = 1 are rTime, allotKey, allotDate, projKey, taskType, memKey and
 * taskState.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 
 * @ClassName: MainTask
 * @Description: (主任务模型)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "主任务模型")
public class MainTask extends VData {

	private static final long serialVersionUID = 6833943432877763369L;
	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT, indexType = 1)
	public Long rTime;

	/**
	 *  任务编号
	 */
	@FieldType(explain = "任务编号", type = Types.VARCHAR)
	public String taskCode;

	/**
	 *  任务名称
	 */
	@FieldType(explain = "任务名称", type = Types.VARCHAR)
	public String taskName;

	/**
	 * 描述
	 */
	@FieldType(explain = "描述", type = Types.LONGVARCHAR)
	public String description;

	/**
	 * 分配人
	 */
	@FieldType(explain = "分配人", type = Types.BIGINT, indexType = 1)
	public Long allotKey;

	/**
	 * 分配日期
	 */
	@FieldType(explain = "分配日期", type = Types.TIMESTAMP, indexType = 1)
	public Date allotDate;

	/**
	 * 计划时长
	 */
	@FieldType(explain = "计划工时", type = Types.DOUBLE)
	public Double planHours;

	/**
	 *  实际时长
	 */
	@FieldType(explain = "实际工时", type = Types.DOUBLE)
	public Double actualHours;

	/**
	 *  所属项目
	 */
	@FieldType(explain = "所属项目", type = Types.BIGINT, indexType = 1)
	public Long projKey;

	/**
	 *  任务类别
	 */
	@FieldType(explain = "任务类别", type = Types.INTEGER, indexType = 1)
	public Integer taskType;

	/**
	 *  任务级数
	 */
	@FieldType(explain = "任务级数", type = Types.INTEGER)
	public Integer taskSeries;

	/**
	 *  计划开始日期
	 */
	@FieldType(explain = "计划开始日期", type = Types.TIMESTAMP)
	public Date pStartDate;

	/**
	 *  计划结束日期
	 */
	@FieldType(explain = "计划结束日期", type = Types.TIMESTAMP)
	public Date pEndDate;

	/**
	 *  实际开始日期
	 */
	@FieldType(explain = "实际开始日期", type = Types.TIMESTAMP)
	public Date aStartDate;

	/**
	 *  实际结束日期
	 */
	@FieldType(explain = "实际结束日期", type = Types.TIMESTAMP)
	public Date aEndDate;

	/**
	 *  工作人
	 */
	@FieldType(explain = "工作人", type = Types.BIGINT, indexType = 1)
	public Long memKey;

	/**
	 *  任务状态
	 */
	@FieldType(explain = "任务状态", type = Types.INTEGER, indexType = 1)
	public Integer taskState;

	/**
	 *  是否有附件
	 */
	@FieldType(explain = "是否有附件", type = Types.INTEGER)
	public Integer hasAdditions;

	/**
	 *  验收标准
	 */
	@FieldType(explain = "验收标准", type = Types.LONGVARCHAR)
	public String acceptStandard;

	/**
	 *  审核意见
	 */
	@FieldType(explain = "审核意见", type = Types.LONGVARCHAR)
	public String auditOpin;

}
