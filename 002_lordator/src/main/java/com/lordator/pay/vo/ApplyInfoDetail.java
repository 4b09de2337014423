/*
 * Holds one bank account record for a payment user: holder name, account number, bank, province,
 * city, branch address and branch outlet, plus the verification data (validation time, attempt
 * count, verification amount and state) and the submission time. The @Table and @FieldType
 * annotations give the table label and each column's SQL type and length, and some columns also
 * carry indexType = 1. Every field is public and also has a plain getter and setter over that same
 * field, so both ways of access see one value. Number and date fields are boxed, so an unset value
 * is null rather than zero.
 */
package com.lordator.pay.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

@Table(explain = "银行信息")
public class ApplyInfoDetail extends VData {

	/**
	 * Value for accountType meaning a personal account. The column label gives 1 as personal and 2
	 * as enterprise, which matches these two constants.
	 */
	public static final int ACCOUNT_TYPE_PERSONAL = 1;

	public static final int ACCOUNT_TYPE_ENTERPRISE = 2;

	/**
	 * Public here but private in the other record classes. A fixed value means adding a field
	 * still lets earlier serialized copies be read, but changing a field's type does not.
	 */
	public static final long serialVersionUID = 1L;

	public static final int TYPE_UNKOW = 1;

	public static final int TYPE_YES = 2;

	/** 开户人 */
	@FieldType(explain = "开户人", indexType = 1, length = 20, type = Types.VARCHAR)
	public String name;

	/** 银行账号 */
	@FieldType(explain = "银行账号", length = 100, type = Types.VARCHAR, indexType = 1)
	public String account;

	/** 开户银行 */
	@FieldType(explain = "开户银行", length = 100, type = Types.VARCHAR)
	public String bank;

	/** 省 */
	@FieldType(explain = "省", length = 25, type = Types.VARCHAR)
	public String province;

	/** 市 */
	@FieldType(explain = "市", length = 25, type = Types.VARCHAR)
	public String city;

	/** 开户行地址 */
	@FieldType(explain = "开户行地址", length = 255, type = Types.VARCHAR)
	public String address;

	/**
	 * Bank branch outlet, stored apart from address. Both columns allow 255 characters.
	 */
	@FieldType(explain = "开户网点", length = 255, type = Types.VARCHAR)
	public String bankDetail;

	/** 备注 */
	@FieldType(explain = "备注", length = 255, type = Types.VARCHAR)
	public String remark;

	/** 验证时间 */
	@FieldType(explain = "验证时间", indexType = 1, type = Types.TIMESTAMP)
	public Date validateDate;

	/** 验证次数 */
	@FieldType(explain = "当前验证次数", indexType = 1, type = Types.INTEGER)
	public Integer validateCount;

	/** 提交时间 */
	@FieldType(explain = "提交时间", indexType = 1, type = Types.TIMESTAMP)
	public Date submitTime;

	/** 状态 */
	@FieldType(explain = "状态", indexType = 1, type = Types.INTEGER)
	public Integer state;

	/** 验证金额 */
	@FieldType(explain = "验证金额", indexType = 1, type = Types.DECIMAL, length = 24)
	public BigDecimal money;

	/** 账户类型 */
	@FieldType(explain = "收款人账户类型(1为个人  2为企业）", type = Types.INTEGER)
	public Integer accountType;

	/** 米鼠宝用户主键 */
	@FieldType(explain = "米鼠宝用户主键", type = Types.BIGINT, indexType = 1)
	public Long payUserKey;

	public Long getPayUserKey() {
		return payUserKey;
	}

	public void setPayUserKey(Long payUserKey) {
		this.payUserKey = payUserKey;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null when no type was set. Callers that unbox it to compare with
	 * ACCOUNT_TYPE_PERSONAL must check for null first.
	 */
	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankDetail() {
		return bankDetail;
	}

	public void setBankDetail(String bankDetail) {
		this.bankDetail = bankDetail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	/**
	 * Returns the verification amount as stored. Compare amounts with compareTo, because equals
	 * also checks scale, so 1.0 and 1.00 are not equal.
	 */
	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public Date getValidateDate() {
		return validateDate;
	}

	public void setValidateDate(Date validateDate) {
		this.validateDate = validateDate;
	}

	/**
	 * Boxed Integer, so a record whose count was never set returns null. Writing
	 * getValidateCount() + 1 would then throw NullPointerException.
	 */
	public Integer getValidateCount() {
		return validateCount;
	}

	public void setValidateCount(Integer validateCount) {
		this.validateCount = validateCount;
	}
}
