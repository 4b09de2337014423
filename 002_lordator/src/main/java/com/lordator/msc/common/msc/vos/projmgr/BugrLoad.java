/*
 * Holds one row of the defect report. The periodTimes label comes with counts of defects handled
 * and still in progress. The t-prefixed fields hold the same three values as cumulative totals.
 * All fields are public and carry @FieldType column metadata, and the class has no logic.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * The index and partition methods are named as strings, so the compiler does not check that they
 * exist.
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "缺陷报告")
public class BugrLoad extends VData {

	private static final long serialVersionUID = 6188585218289392166L;
	/**
	 * 该期段字符串
	 */
	@FieldType(explain = "该期段字符串", type = Types.VARCHAR)
	public String periodTimes;

	/**
	 * dealedCount
	 */
	@FieldType(explain = "该期段已处理个数", type = Types.INTEGER)
	public Integer dealedCount;

	/**
	 * dealingCount
	 */
	@FieldType(explain = "该期段处理中个数", type = Types.INTEGER)
	public Integer dealingCount;

	/**
	 * 累计期段字符串
	 */
	@FieldType(explain = "该期段字符串", type = Types.VARCHAR)
	public String tPeriodTimes;

	/**
	 * 累计已处理个数
	 */
	@FieldType(explain = "累计已处理个数", type = Types.INTEGER)
	public Integer tDealedCount;

	/**
	 * 累计处理中个数
	 */
	@FieldType(explain = "累计处理中个数", type = Types.INTEGER)
	public Integer tDealingCount;

}
