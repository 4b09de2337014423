package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 中奖记录：谁在何时抽中了什么
 */
@Table(explain = "中奖记录")
public class LuckyRecord extends VData {
	private static final long serialVersionUID = -2630841207916582461L;

	@FieldType(type = Types.VARCHAR, explain = "奖品名称")
	public String name;

	@FieldType(type = Types.TIMESTAMP, explain = "中奖时间")
	public Date subDate;

	@FieldType(indexType = 1, type = Types.BIGINT, explain = "用户key")
	public Long userKey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getSubDate() {
		return subDate;
	}

	public void setSubDate(Date subDate) {
		this.subDate = subDate;
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}
}
