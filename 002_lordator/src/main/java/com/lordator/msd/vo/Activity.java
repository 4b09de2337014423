/*
 * Holds one activity record as public annotated fields, where each @FieldType gives a
 * java.sql.Types code, an optional VARCHAR length and a Chinese label, and most columns carry
 * indexType = 1. The getters and setters read and write those same public fields with no checks,
 * so either access path works and null is accepted throughout. Every field is a reference type
 * (String, Integer, Date), so unboxing a null Integer into an int throws NullPointerException.
 */
package com.lordator.msd.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

@Table(explain = "活动")
public class Activity extends VData{
	/**
	 * Named codes 1 and 2 for an activity being on line or taken down.
	 */
	public static final int ON_LINE = 1;
	public static final int DOWN_LINE = 2;
	private static final long serialVersionUID = -1045854005284529811L;
	
	/**
	 * Five timestamps describe one activity: startDate to endDate is the activity itself,
	 * enrollStartDate to enrollDate is the sign-up window, and subDate is publication; nothing
	 * here checks their order.
	 */
	@FieldType(indexType = 1, type = java.sql.Types.TIMESTAMP, explain = "活动开始时间")
	public java.util.Date startDate;
	
	@FieldType(indexType = 1, type = java.sql.Types.INTEGER, explain = "活动类型")
	public Integer type;
	
	@FieldType(type = Types.VARCHAR, length = 100, explain = "活动名称")
	public String title;
	
	/**
	 * LONGVARCHAR is declared without a length, unlike the 100-character limit on title, so long
	 * detail text belongs here.
	 */
	@FieldType(type = Types.LONGVARCHAR, explain = "活动详情")
	public String content;
	
	@FieldType(indexType = 1, type = java.sql.Types.TIMESTAMP, explain = "活动结束时间")
	public java.util.Date endDate;
	
	/**
	 * Per the labels, peopleNum is the allowed head count and relPeopleNum the actual one; nothing
	 * in this class keeps relPeopleNum at or below peopleNum.
	 */
	@FieldType(indexType = 1, type = java.sql.Types.INTEGER, explain = "活动允许参与人数")
	public Integer peopleNum;
	
	@FieldType(indexType = 1, type = java.sql.Types.INTEGER, explain = "活动实际参与人数")
	public Integer relPeopleNum;
	
	@FieldType(indexType = 1,type = Types.TIMESTAMP,explain = "活动发布时间")
	public java.util.Date subDate;
	
	@FieldType(indexType = 1,type = Types.TIMESTAMP,explain = "活动报名结束时间")
	public java.util.Date enrollDate;
	
	@FieldType(indexType = 1,type = Types.TIMESTAMP,explain = "活动报名开始时间")
	public java.util.Date enrollStartDate;
	
	@FieldType(indexType = 1,type = Types.INTEGER,explain = "活动报名人数")
	public Integer enrollNum;

	public Date getEnrollStartDate() {
		return enrollStartDate;
	}

	public void setEnrollStartDate(Date enrollStartDate) {
		this.enrollStartDate = enrollStartDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public java.util.Date getStartDate() {
		return startDate;
	}

	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}

	public java.util.Date getEndDate() {
		return endDate;
	}

	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}

	public Integer getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(Integer peopleNum) {
		this.peopleNum = peopleNum;
	}

	public Integer getRelPeopleNum() {
		return relPeopleNum;
	}

	public void setRelPeopleNum(Integer relPeopleNum) {
		this.relPeopleNum = relPeopleNum;
	}

	public java.util.Date getSubDate() {
		return subDate;
	}

	public void setSubDate(java.util.Date subDate) {
		this.subDate = subDate;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public java.util.Date getEnrollDate() {
		return enrollDate;
	}

	public void setEnrollDate(java.util.Date enrollDate) {
		this.enrollDate = enrollDate;
	}
}
