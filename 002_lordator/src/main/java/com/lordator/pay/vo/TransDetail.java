/*
 * Holds one line of a user's income and expense history: the owning user, an order key, a business
 * key with its business type, a name, the operation time, a remark, the amount and the account
 * balance, and integer codes for exchange type, source, state and method. Columns come from the
 * @FieldType annotations on the public fields, and every field also has a getter and setter over
 * that same field.
 */
package com.lordator.pay.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

/**
 * 交易明细
 */
@Table(explain = "收支明细")
public class TransDetail extends VData {

	private static final long serialVersionUID = -2576211397939233285L;
	/** 用户key */
	@FieldType(explain = "用户Key", indexType = 1, type = Types.BIGINT)
	public Long userKey;

	/** 订单key */
	@FieldType(explain = "订单key", indexType = 1, type = Types.BIGINT)
	public Long orderKey;

	/**
	 * Business key, paired with pType, which gives the kind of business record that pKey refers
	 * to. Both columns carry indexType = 1.
	 */
	@FieldType(explain = "业务Key", type = Types.BIGINT, indexType = 1)
	public Long pKey;

	@FieldType(explain = "业务类型", type = Types.INTEGER, indexType = 1)
	public Integer pType;

	/** 交易名称 */
	@FieldType(explain = "交易名称", length = 50, type = Types.VARCHAR)
	public String name;

	/** 操做时间 */
	@FieldType(explain = "操作时间", type = Types.TIMESTAMP)
	public Date exchangeTime;

	/** 备注 */
	@FieldType(explain = "备注", length = 255, type = Types.VARCHAR)
	public String remark;

	/** 金额 */
	@FieldType(explain = "金额", length = 24, type = Types.DECIMAL)
	public BigDecimal amount;

	/** 当前账户余额 */
	@FieldType(explain = "当前账户余额", length = 24, type = Types.DECIMAL)
	public BigDecimal balance;

	/** 交易类型 */
	@FieldType(explain = "交易类型", type = Types.INTEGER, indexType = 1)
	public Integer exchangeType;

	/** 交易来源 */
	@FieldType(explain = "交易来源", type = Types.INTEGER, indexType = 1)
	public Integer exchangeSrc;

	/** 交易状态 */
	@FieldType(explain = "交易状态", type = Types.INTEGER, indexType = 1)
	public Integer state;

	/** 交易方式 */
	@FieldType(explain = "交易方式", type = Types.INTEGER, indexType = 1)
	public Integer transMRethod;

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public Long getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(Long orderKey) {
		this.orderKey = orderKey;
	}

	/**
	 * The lowercase p in getpKey makes JavaBeans introspection derive the property name pKey,
	 * which matches the field. A getter named getPKey would yield the property PKey instead.
	 */
	public Long getpKey() {
		return pKey;
	}

	public void setpKey(Long pKey) {
		this.pKey = pKey;
	}

	public Integer getpType() {
		return pType;
	}

	public void setpType(Integer pType) {
		this.pType = pType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(Date exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Compare amounts with compareTo, because equals treats 5.0 and 5.00 as different.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * Balance is stored as its own DECIMAL column and is not computed from amount here. Both
	 * columns use length 24.
	 */
	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public Integer getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(Integer exchangeType) {
		this.exchangeType = exchangeType;
	}

	/**
	 * exchangeSrc has the same label, 交易来源, as TransFrom.transSource.
	 */
	public Integer getExchangeSrc() {
		return exchangeSrc;
	}

	public void setExchangeSrc(Integer exchangeSrc) {
		this.exchangeSrc = exchangeSrc;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * The getter name follows the field as spelled, so bean introspection sees the property
	 * transMRethod. TransFrom names its method field transMethod.
	 */
	public Integer getTransMRethod() {
		return transMRethod;
	}

	public void setTransMRethod(Integer transMRethod) {
		this.transMRethod = transMRethod;
	}

}
