/*
 * Holds one submitted payment form: the payer's key, the receiver's key for talent-service deals,
 * the sub-order and main-order keys, the bound payment account key, the amount, codes for project,
 * source, status, method and type, a description, three remarks, an error message, the transaction
 * time and a signature. It extends VData like the other records and also implements ITranSource,
 * and the transSource field supplies getTransSource. Columns are declared by @FieldType on the
 * public fields, and each field has a getter and setter over that same field.
 */
package com.lordator.pay.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.misu.state.ITranSource;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

@Table(explain = "提交米鼠宝支付表单")
public class TransFrom extends VData implements ITranSource {

	private static final long serialVersionUID = -2464329028415843221L;

	/** 用户key(付方) */
	@FieldType(explain = "用户Key(付方)", indexType = 1, type = Types.BIGINT)
	public Long userKey;

	/** 用户key(收方 人才服务专用) */
	@FieldType(explain = "用户Key(收方 人才服务专用)", indexType = 1, type = Types.BIGINT)
	public Long sellKey;

	/** 子订单Key */
	@FieldType(explain = "子订单Key", indexType = 1, type = Types.BIGINT)
	public Long orderKey;

	/** 主订单Key */
	@FieldType(explain = "主订单Key", indexType = 1, type = Types.BIGINT)
	public Long pKey;

	/** 绑定米鼠宝Key */
	@FieldType(explain = "绑定米鼠宝Key", indexType = 1, type = Types.BIGINT)
	public Long payKey;

	/** 交易金额 */
	@FieldType(explain = "交易金额", length = 24, type = Types.DECIMAL, indexType = 1)
	public BigDecimal money;

	/** 项目类型 */
	@FieldType(explain = "项目类型", type = Types.INTEGER, indexType = 1)
	public Integer projType;

	/** 交易来源 */
	@FieldType(explain = "交易来源", type = Types.INTEGER, indexType = 1)
	public Integer transSource;

	/** 交易状态 */
	@FieldType(explain = "交易状态", type = Types.INTEGER, indexType = 1)
	public Integer status;

	/** 交易方式 */
	@FieldType(explain = "交易方式 ", type = Types.INTEGER, indexType = 1)
	public Integer transMethod;

	/** 交易类型 */
	@FieldType(explain = "交易类型", type = Types.INTEGER, indexType = 1)
	public Integer transType;

	/** 交易名称描述 */
	@FieldType(explain = "交易名称描述", length = 500, type = Types.VARCHAR)
	public String desc;

	/** 备注1 */
	@FieldType(explain = "备注1", type = Types.VARCHAR)
	public String remark1;

	/** 备注2 */
	@FieldType(explain = "备注2", length = 500, type = Types.VARCHAR)
	public String remark2;

	/** 备注3 */
	@FieldType(explain = "备注3", length = 1000, type = Types.VARCHAR)
	public String remark3;

	/** 错误消息 */
	@FieldType(explain = "错误消息", length = 1000, type = Types.VARCHAR)
	public String errMsg;

	/** 交易时间 */
	@FieldType(explain = "交易时间", indexType = 1, type = Types.TIMESTAMP)
	public Date transDate;

	/** 签名 */
	@FieldType(explain = "签名", type = Types.LONGVARCHAR)
	public String sign;

	/**
	 * The lowercase p in getpKey keeps the bean property name pKey equal to the field. Here pKey
	 * is the main-order key and orderKey is the sub-order key.
	 */
	public Long getpKey() {
		return pKey;
	}

	public void setpKey(Long pKey) {
		this.pKey = pKey;
	}

	public Long getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(Long orderKey) {
		this.orderKey = orderKey;
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	/**
	 * Receiver key. Its label limits it to talent-service use, so other transactions can carry
	 * null here.
	 */
	public Long getSellKey() {
		return sellKey;
	}

	public void setSellKey(Long sellKey) {
		this.sellKey = sellKey;
	}

	public Long getPayKey() {
		return payKey;
	}

	public void setPayKey(Long payKey) {
		this.payKey = payKey;
	}

	/**
	 * Transaction amount, a DECIMAL of length 24 with indexType = 1, and null until set. Compare
	 * amounts with compareTo, because equals also weighs scale, so 10.0 and 10.00 differ.
	 */
	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public Integer getProjType() {
		return projType;
	}

	public void setProjType(Integer projType) {
		this.projType = projType;
	}

	@Override
	public Integer getTransSource() {
		return transSource;
	}

	public void setTransSource(Integer transSource) {
		this.transSource = transSource;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTransMethod() {
		return transMethod;
	}

	public void setTransMethod(Integer transMethod) {
		this.transMethod = transMethod;
	}

	public Integer getTransType() {
		return transType;
	}

	public void setTransType(Integer transType) {
		this.transType = transType;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public Date getTransDate() {
		return transDate;
	}

	public void setTransDate(Date transDate) {
		this.transDate = transDate;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * Signature text, stored as LONGVARCHAR, the only long-text column in this form.
	 */
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
