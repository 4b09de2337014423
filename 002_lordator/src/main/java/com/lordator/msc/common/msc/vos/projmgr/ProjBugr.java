/*
 * Records a project defect from submission to closure as a VData row with public annotated fields.
 * The people involved are Long keys. submitKey with submitTime records who reported the defect,
 * settleKey who resolves it and retestKey who retests it. planComple and realComple hold the
 * planned and actual completion timestamps that follow allotDate. The project key is spelled
 * proJkey, unlike projKey in the sibling classes, so code that refers to it by name must use that
 * exact spelling. versionKey and repairVar are BIGINT keys for the version the defect belongs to
 * and the version it was repaired in.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 
 * @ClassName: ProjBugr
 * @Description: (缺陷模型)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "缺陷模型")
public class ProjBugr extends VData {
	/**
	 * Only submitTime, proJkey, moduleKey and bState are marked indexType = 1. Unlike the other
	 * classes in this package, rTime here carries no indexType. severity, urgeDegree, bState and
	 * confResult are Integer codes that this class does not define.
	 */
	private static final long serialVersionUID = 400529831577378739L;
	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT)
	public Long rTime;

	/**
	 * 缺陷编号
	 */
	@FieldType(explain = "缺陷编号", type = Types.VARCHAR)
	public String bugrCode;
	/**
	 * 缺陷标题
	 */
	@FieldType(explain = "缺陷标题", type = Types.VARCHAR)
	public String bTitle;

	/**
	 * 描述
	 */
	@FieldType(explain = "描述", type = Types.LONGVARCHAR)
	public String description;

	/**
	 * 分配日期
	 */
	@FieldType(explain = "分配日期", type = Types.TIMESTAMP)
	public Date allotDate;

	/**
	 * 计划完成
	 */
	@FieldType(explain = "计划完成", type = Types.TIMESTAMP)
	public Date planComple;

	/**
	 * 实际完成
	 */
	@FieldType(explain = "实际完成", type = Types.TIMESTAMP)
	public Date realComple;

	/**
	 * 提交人
	 */
	@FieldType(explain = "提交人", type = Types.BIGINT)
	public Long submitKey;

	/**
	 * 提交时间
	 */
	@FieldType(explain = "提交时间", type = Types.TIMESTAMP, indexType = 1)
	public Date submitTime;

	/**
	 * 解决人
	 */
	@FieldType(explain = "解决人", type = Types.BIGINT)
	public Long settleKey;

	/**
	 * 复测人
	 */
	@FieldType(explain = "复测人", type = Types.BIGINT)
	public Long retestKey;

	/**
	 * 所属项目key
	 */
	@FieldType(explain = "项目Key", type = Types.BIGINT, indexType = 1)
	public Long proJkey;

	/**
	 * 是否有附件
	 */
	@FieldType(explain = "是否有附件", type = Types.INTEGER)
	public Integer hasAdditions;

	/**
	 * 关闭原因
	 */
	@FieldType(explain = "关闭原因", type = Types.LONGVARCHAR)
	public String closeReason;

	/**
	 * 注意事项
	 */
	@FieldType(explain = "注意事项", type = Types.LONGVARCHAR)
	public String note;

	/**
	 * 模块key
	 */
	@FieldType(explain = "所属模块", type = Types.BIGINT, indexType = 1)
	public Long moduleKey;

	/**
	 * 严重程度
	 */
	@FieldType(explain = "严重程度", type = Types.INTEGER)
	public Integer severity;

	/**
	 * 紧急程度
	 */
	@FieldType(explain = "紧急程度", type = Types.INTEGER)
	public Integer urgeDegree;

	/**
	 * 缺陷状态
	 */
	@FieldType(explain = "缺陷状态", type = Types.INTEGER, indexType = 1)
	public Integer bState;

	/**
	 * 复测结果
	 */
	@FieldType(explain = "复测结果", type = Types.LONGVARCHAR)
	public Integer surveyResult;

	/**
	 * 复测说明
	 */
	@FieldType(explain = "复测说明", type = Types.LONGVARCHAR)
	public String surveyShows;

	/**
	 * 所属版本
	 */
	@FieldType(explain = "所属版本", type = Types.BIGINT)
	public Long versionKey;

	/**
	 * 修复版本
	 */
	@FieldType(explain = "修复版本", type = Types.BIGINT)
	public Long repairVar;

	/**
	 * 修复描述
	 */
	@FieldType(explain = "修复描述", type = Types.VARCHAR)
	public String repairRemark;

	/**
	 * 分析
	 */
	@FieldType(explain = "分析", type = Types.LONGVARCHAR)
	public String analysis;

	/**
	 * 预期结果
	 */
	@FieldType(explain = "预期结果", type = Types.LONGVARCHAR)
	public String expectedResult;

	/**
	 * 实际结果
	 */
	@FieldType(explain = "实际结果", type = Types.LONGVARCHAR)
	public String actualResult;

	/**
	 * 确认结果
	 */
	@FieldType(explain = "确认结果", type = Types.INTEGER)
	public Integer confResult;

}
