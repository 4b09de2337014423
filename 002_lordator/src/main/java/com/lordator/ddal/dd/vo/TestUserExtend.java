/*
 * Maps a user-extension record onto a database table: @Table labels the table, and each public
 * field carries a @FieldType with a label, a java.sql.Types code and, for strings, a column
 * length. The getters and setters only read and write those fields and derive nothing. getIndexSQL
 * supplies the index clauses that go with the table definition.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

@Table(explain = "用户扩展表")
public class TestUserExtend extends VData {
	public static final long serialVersionUID = 1L;
	/**
	 * The type code is a JDBC constant; BIGINT is a 64-bit integer, which matches the Long holding
	 * the user key.
	 */
	@FieldType(explain = "用户Key", type = Types.BIGINT)
	public Long userKey;
	@FieldType(explain = "用户等级", type = Types.INTEGER)
	public Integer userLevel;
	@FieldType(explain = "承接项目数", type = Types.INTEGER)
	public Integer projectNum;
	@FieldType(explain = "案例数", type = Types.INTEGER)
	public Integer caseNum;
	/**
	 * DECIMAL columns are held as BigDecimal, so scores and money amounts keep exact decimal
	 * digits instead of binary floating-point approximations.
	 */
	@FieldType(explain = "完成质量", type = Types.DECIMAL)
	public BigDecimal quality;
	@FieldType(explain = "完成速度", type = Types.DECIMAL)
	public BigDecimal speed;
	@FieldType(explain = "配合态度", type = Types.DECIMAL)
	public BigDecimal attitude;
	/**
	 * Stored as given, not computed here. Callers must keep it consistent with quality, speed and
	 * attitude, for example 4, 5 and 3 giving 4.
	 */
	@FieldType(explain = "完成质量、配合态度、完成速度平均值", type = Types.DECIMAL)
	public BigDecimal average;
	/**
	 * eval1, eval2 and eval3 hold separate rating counts. favorableRate is a separate stored value
	 * that no code here recalculates from them.
	 */
	@FieldType(explain = "好评数", type = Types.INTEGER)
	public Integer eval1;
	@FieldType(explain = "中评数", type = Types.INTEGER)
	public Integer eval2;
	@FieldType(explain = "差评数", type = Types.INTEGER)
	public Integer eval3;
	@FieldType(explain = "好评率", type = Types.DECIMAL)
	public BigDecimal favorableRate; // 好评率
	@FieldType(explain = "云付余额", type = Types.DECIMAL)
	public BigDecimal money;
	/**
	 * The length attribute bounds the VARCHAR column width, here 40 characters for the payment
	 * password value.
	 */
	@FieldType(explain = "云付支付密码", length = 40, type = Types.VARCHAR)
	public String payPass;
	@FieldType(explain = "用户勋章", length = 255, type = Types.VARCHAR)
	public String medal;
	@FieldType(explain = "最大支出", type = Types.DECIMAL)
	public BigDecimal maxPay;
	@FieldType(explain = "最大收入", type = Types.DECIMAL)
	public BigDecimal maxIncome;
	@FieldType(explain = "发布项目数", type = Types.INTEGER)
	public Integer publishNum;

	/**
	 * Declared with the JAVA_OBJECT type code and has no accessor pair, so code reads and writes
	 * it through the public field directly.
	 */
	@FieldType(explain = "对象", type = Types.JAVA_OBJECT)
	public MxUSetupS setups;

	@FieldType(explain = "提交时间", type = Types.TIMESTAMP)
	public Date submitDate;

	/**
	 * Leaves every field null until set, so each column starts unset.
	 */
	public TestUserExtend() {

	}

	/**
	 * Builds four index clauses in backtick-quoted MySQL syntax. Every clause except the last ends
	 * with a comma, so the fragment can close a column list but needs a comma before it.
	 */
	public static String getIndexSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append(" KEY `KEY_userKey` (`userKey`), ");
		sb.append(" KEY `KEY_favorableRate` (`favorableRate`), ");
		sb.append(" KEY `KEY_userLevel` (`userLevel`), ");
		sb.append(" KEY `KEY_submitDate` (`submitDate`) ");
		return sb.toString();
	}

	public Long getUserKey() {
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}

	public Integer getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}

	public Integer getProjectNum() {
		return projectNum;
	}

	public void setProjectNum(Integer projectNum) {
		this.projectNum = projectNum;
	}

	public Integer getCaseNum() {
		return caseNum;
	}

	public void setCaseNum(Integer caseNum) {
		this.caseNum = caseNum;
	}

	public BigDecimal getQuality() {
		return quality;
	}

	public void setQuality(BigDecimal quality) {
		this.quality = quality;
	}

	public BigDecimal getSpeed() {
		return speed;
	}

	public void setSpeed(BigDecimal speed) {
		this.speed = speed;
	}

	public BigDecimal getAttitude() {
		return attitude;
	}

	public void setAttitude(BigDecimal attitude) {
		this.attitude = attitude;
	}

	public Integer getEval1() {
		return eval1;
	}

	public void setEval1(Integer eval1) {
		this.eval1 = eval1;
	}

	public BigDecimal getFavorableRate() {
		return favorableRate;
	}

	public void setFavorableRate(BigDecimal favorableRate) {
		this.favorableRate = favorableRate;
	}

	public BigDecimal getAverage() {
		return average;
	}

	public void setAverage(BigDecimal average) {
		this.average = average;
	}

	public Integer getEval2() {
		return eval2;
	}

	public void setEval2(Integer eval2) {
		this.eval2 = eval2;
	}

	public Integer getEval3() {
		return eval3;
	}

	public void setEval3(Integer eval3) {
		this.eval3 = eval3;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public String getPayPass() {
		return payPass;
	}

	public void setPayPass(String payPass) {
		this.payPass = payPass;
	}

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public BigDecimal getMaxPay() {
		return maxPay;
	}

	public void setMaxPay(BigDecimal maxPay) {
		this.maxPay = maxPay;
	}

	public BigDecimal getMaxIncome() {
		return maxIncome;
	}

	public void setMaxIncome(BigDecimal maxIncome) {
		this.maxIncome = maxIncome;
	}

	public Integer getPublishNum() {
		return publishNum;
	}

	public void setPublishNum(Integer publishNum) {
		this.publishNum = publishNum;
	}

}
