/*
 * Stores one statistics row: a count in num, plus the date and the long time value it belongs to.
 * Both date and time carry indexType 1 in their FieldType annotations.
 */
package com.lordator.msc.common.msc.vos.analysis;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 统计数据
 * */
public class Analysis extends VData {

	private static final long serialVersionUID = -3435540209403880056L;

	@FieldType(explain = "统计的日期", type = Types.TIMESTAMP, indexType = 1)
	public Date date;

	@FieldType(explain = "统计数", type = Types.BIGINT)
	public Long num;
	
	@FieldType(explain = "统计的时间", type = Types.BIGINT, indexType = 1)
	public Long time;

}
