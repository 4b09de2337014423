/*
 * Keeps a user's sign-in streak: lastSignDate is the time of the last check-in and dayNum the
 * count of consecutive check-ins. Both change only through the plain accessors, and no streak rule
 * is applied here.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(enginName = "INNODB", explain = "人员签到", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class CheckIn extends VData{
	private static final long serialVersionUID = -7874086046483914570L;

	@FieldType(type = java.sql.Types.TIMESTAMP, explain = "上次签到时间")
	public java.util.Date lastSignDate;
	
	@FieldType(type = Types.INTEGER, explain = "连续签到次数")
	public Integer dayNum;

	public java.util.Date getLastSignDate() {
		return lastSignDate;
	}

	public void setLastSignDate(java.util.Date lastSignDate) {
		this.lastSignDate = lastSignDate;
	}

	public Integer getDayNum() {
		return dayNum;
	}

	public void setDayNum(Integer dayNum) {
		this.dayNum = dayNum;
	}
}
