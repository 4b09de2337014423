/*
 * Logs one currency exchange by a user: type gives the direction, exchangeLate the ratio, money
 * the amount, subDate the time, and exchangeSrc where the record came from. The fields are public,
 * and the accessors copy values in and out unchanged.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

@Table(explain = "兑换记录")
public class ExchangeRecord extends VData{
	private static final long serialVersionUID = 3352212660390326578L;
	
	/**
	 * 兑换类型  1 鼠币 -> 米币    2 米币 -> 鼠币 	3人民币兑换鼠币
	 */
	public static final int TYPE_MIBI = 1;
	/**
	 * Following the comment above, each code is named after the currency received: 1 turns shubi
	 * into mibi, 2 turns mibi into shubi, and 3 converts RMB into shubi.
	 */
	public static final int TYPE_SHUBI = 2;
	public static final int TYPE_RMB = 3;
	
	/**
	 * Codes for exchangeSrc, 1 and 2, distinguished only by their names.
	 */
	public static final int SRC_BANK = 1;
	public static final int SRC_BLANK = 2;
	
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "用户key")
	public Long userKey;
	
	@FieldType(type = Types.VARCHAR, length = 50, explain = "用户名")
	public String userName;

	@FieldType(type = Types.INTEGER, explain = "兑换类型")
	public Integer type;
	
	/**
	 * Both the ratio and the amount are Double, so either can be null and must be checked before
	 * arithmetic; the class does not compute money from exchangeLate.
	 */
	@FieldType(type = java.sql.Types.DOUBLE, explain = "兑换比例")
	public Double exchangeLate;
	
	@FieldType(type = java.sql.Types.DOUBLE, explain = "兑换额")
	public Double money;

	@FieldType(indexType = 1, type = java.sql.Types.TIMESTAMP, explain = "兑换时间")
	public java.util.Date subDate;
	
	@FieldType(explain = "记录来源", type = Types.INTEGER)
	public Integer exchangeSrc;
	
	public Integer getExchangeSrc() {
		return exchangeSrc;
	}

	public void setExchangeSrc(Integer exchangeSrc) {
		this.exchangeSrc = exchangeSrc;
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Double getExchangeLate() {
		return exchangeLate;
	}

	public void setExchangeLate(Double exchangeLate) {
		this.exchangeLate = exchangeLate;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public java.util.Date getSubDate() {
		return subDate;
	}

	public void setSubDate(java.util.Date subDate) {
		this.subDate = subDate;
	}
}
