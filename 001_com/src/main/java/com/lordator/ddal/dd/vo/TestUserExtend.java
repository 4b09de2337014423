/*
 * Holds one row of per-user statistics keyed by the Long userKey: counts of projects, cases and
 * ratings, Double scores for quality, speed and attitude, a favourable rate and their average, a
 * balance, a pay password, a medal string and pay/income maxima. Each field is public with a plain
 * getter and setter that store values unchanged, so derived fields such as favorableRate and
 * average are only as current as the caller makes them. The static getIndexSQL returns a fixed
 * fragment of four index definitions, and the class-level @Table names it through indexMethod.
 */
package com.lordator.ddal.dd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/*** 用户扩展信息*/
@Table(enginName = "INNODB", explain = "用户扩展表", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class TestUserExtend extends VData {
	/**
	 * The field is public and static, and nothing else in the class reads it.
	 */
	public static final long serialVersionUID = 1L;
	
	/**用户key*/
	@FieldType(explain = "用户Key", type = Types.BIGINT)
	public Long userKey;

	/**用户等级*/
	@FieldType(explain = "用户等级", type = Types.INTEGER)
	public Integer userLevel;

	/**承接项目数*/
	@FieldType(explain = "承接项目数", type = Types.INTEGER)
	public Integer projectNum;

	/**案例数*/
	@FieldType(explain = "案例数", type = Types.INTEGER)
	public Integer caseNum;

	/**完成质量*/
	@FieldType(explain = "完成质量", type = Types.DOUBLE)
	public Double quality;

	/**完成速度*/
	@FieldType(explain = "完成速度", type = Types.DOUBLE)
	public Double speed;

	/**配合态度*/
	@FieldType(explain = "配合态度", type = Types.DOUBLE)
	public Double attitude;

	/**好评数*/
	@FieldType(explain = "好评数", type = Types.INTEGER)
	public Integer eval1;

	/**好评率*/
	@FieldType(explain = "好评率", type = Types.DOUBLE)
	public Double favorableRate;

	/**完成质量、配合态度、完成速度平均值*/
	@FieldType(explain = "完成质量、配合态度、完成速度平均值", type = Types.DOUBLE)
	public Double average;

	/**中评数*/
	@FieldType(explain = "中评数", type = Types.INTEGER)
	public Integer eval2;

	/**差评数*/
	@FieldType(explain = "差评数", type = Types.INTEGER)
	public Integer eval3;

	/**星桥宝余额*/
	@FieldType(explain = "星桥宝余额", type = Types.DOUBLE)
	public Double money;

	/**星桥宝支付密码*/
	@FieldType(explain = "星桥宝支付密码", length = 40, type = Types.VARCHAR)
	public String payPass;

	/**提交时间*/
	@FieldType(explain = "提交时间", type = Types.TIMESTAMP)
	public Date submitDate;

	/**用户勋章*/
	@FieldType(explain = "用户勋章", length = 255, type = Types.VARCHAR)
	public String medal;

	/**最大支出*/
	@FieldType(explain = "最大支出", type = Types.DOUBLE)
	public Double maxPay;

	/**最大收入*/
	@FieldType(explain = "最大收入", type = Types.DOUBLE)
	public Double maxIncome;

	/**发布项目数*/
	@FieldType(explain = "发布项目数", type = Types.INTEGER)
	public Integer publishNum;

	/**
	 * Builds a new string on each call by appending four MySQL-style KEY clauses with
	 * backtick-quoted names, giving one index each on userKey, favorableRate, userLevel and
	 * submitDate. The column names are literal text, so renaming any of those four fields requires
	 * editing these strings to match.
	 */
	public static String getIndexSQL() {
		StringBuffer sb = new StringBuffer();
		sb.append(" KEY `KEY_userKey` (`userKey`), ");
		sb.append(" KEY `KEY_favorableRate` (`favorableRate`), ");
		sb.append(" KEY `KEY_userLevel` (`userLevel`), ");
		// The last clause has no trailing comma, unlike the three before it, so the fragment ends
		// on a closing parenthesis and a space.
		sb.append(" KEY `KEY_submitDate` (`submitDate`) ");
		return sb.toString();
	}
	
	

	/**用户key*/
	public Long getUserKey() {
		// userKey is a Long and may be null; it is the first column indexed by getIndexSQL.
		return userKey;
	}

	public void setUserKey(Long userKey) {
		this.userKey = userKey;
	}


	/**用户等级*/
	public Integer getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(Integer userLevel) {
		this.userLevel = userLevel;
	}


	/**承接项目数*/
	public Integer getProjectNum() {
		return projectNum;
	}

	public void setProjectNum(Integer projectNum) {
		this.projectNum = projectNum;
	}


	/**案例数*/
	public Integer getCaseNum() {
		return caseNum;
	}

	public void setCaseNum(Integer caseNum) {
		this.caseNum = caseNum;
	}


	/**完成质量*/
	public Double getQuality() {
		return quality;
	}

	public void setQuality(Double quality) {
		this.quality = quality;
	}


	/**完成速度*/
	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}


	/**配合态度*/
	public Double getAttitude() {
		return attitude;
	}

	public void setAttitude(Double attitude) {
		this.attitude = attitude;
	}


	/**好评数*/
	public Integer getEval1() {
		return eval1;
	}

	public void setEval1(Integer eval1) {
		this.eval1 = eval1;
	}


	/**好评率*/
	public Double getFavorableRate() {
		// favorableRate is stored as given; changing eval1, eval2 or eval3 does not recompute it.
		return favorableRate;
	}

	public void setFavorableRate(Double favorableRate) {
		this.favorableRate = favorableRate;
	}


	/**完成质量、配合态度、完成速度平均值*/
	public Double getAverage() {
		// The label calls this the mean of quality, attitude and speed, but the setter stores any
		// value; for example, 4.0, 3.0 and 5.0 give 4.0 only if the caller computes it.
		return average;
	}

	public void setAverage(Double average) {
		this.average = average;
	}


	/**中评数*/
	public Integer getEval2() {
		return eval2;
	}

	public void setEval2(Integer eval2) {
		this.eval2 = eval2;
	}


	/**差评数*/
	public Integer getEval3() {
		return eval3;
	}

	public void setEval3(Integer eval3) {
		this.eval3 = eval3;
	}


	/**星桥宝余额*/
	public Double getMoney() {
		// money is a Double, and the setter accepts null or negative values unchanged.
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}


	/**星桥宝支付密码*/
	public String getPayPass() {
		// payPass is tagged VARCHAR length 40 and is stored and returned unchanged.
		return payPass;
	}

	public void setPayPass(String payPass) {
		this.payPass = payPass;
	}


	/**提交时间*/
	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}


	/**用户勋章*/
	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}


	/**最大支出*/
	public Double getMaxPay() {
		// maxPay and maxIncome are plain stored values; nothing here compares them with money or
		// updates them.
		return maxPay;
	}

	public void setMaxPay(Double maxPay) {
		this.maxPay = maxPay;
	}


	/**最大收入*/
	public Double getMaxIncome() {
		return maxIncome;
	}

	public void setMaxIncome(Double maxIncome) {
		this.maxIncome = maxIncome;
	}


	/**发布项目数*/
	public Integer getPublishNum() {
		return publishNum;
	}

	public void setPublishNum(Integer publishNum) {
		this.publishNum = publishNum;
	}


}
