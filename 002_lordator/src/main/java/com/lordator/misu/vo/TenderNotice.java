/*
 * Tender-award notice record that @Table and @FieldType annotations map to a table. Each column is
 * a public field with a plain getter and setter. Nothing is derived or checked, and submitDate is
 * the only column marked as indexed.
 */
package com.lordator.misu.vo;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * <p>
 * <b>Table: </b>中标公告
 * <p>
 */
@Table(explain = "中标公告")
public class TenderNotice extends VData {

	private static final long serialVersionUID = -2436526788636500843L;
	/**标题*/
	@FieldType(type = Types.VARCHAR, explain = "标题", length = 255)
	public String title;
	/**项目名称*/
	@FieldType(type = Types.VARCHAR, explain = "项目名称", length = 255)
	public String name;
	/**发布者用户名*/
	@FieldType(type = Types.VARCHAR, explain = "发布者用户名", length = 50)
	public String userName1;
	/**中标者用户名*/
	@FieldType(type = Types.VARCHAR, explain = "中标者用户名", length = 50)
	public String userName2;
	/**项目预算*/
	@FieldType(type = Types.DOUBLE, explain = "项目预算")
	public Double budget;
	/**中标时间*/
	@FieldType(type = Types.TIMESTAMP, explain = "中标时间")
	public Date tenderDate;
	/**采购状态*/
	@FieldType(type = Types.VARCHAR, explain = "采购状态", length = 255)
	public String state;
	/**提交时间*/
	@FieldType(type = Types.TIMESTAMP, explain = "提交时间", indexType = 1)
	public Date submitDate;	//提交时间
	/**地址*/
	@FieldType(type = Types.VARCHAR, explain = "地址", length = 255)
	public String addr;//地址
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Going by the column descriptions, userName1 holds the publisher's user name and userName2
	 * holds the winning bidder's user name.
	 */
	public String getUserName1() {
		return userName1;
	}
	public void setUserName1(String userName1) {
		this.userName1 = userName1;
	}
	public String getUserName2() {
		return userName2;
	}
	public void setUserName2(String userName2) {
		this.userName2 = userName2;
	}
	/**
	 * budget is a boxed Double and may be null, so unboxing it directly into a double throws a
	 * NullPointerException.
	 */
	public Double getBudget() {
		return budget;
	}
	public void setBudget(Double budget) {
		this.budget = budget;
	}
	public Date getTenderDate() {
		return tenderDate;
	}
	/**
	 * Keeps the caller's Date object itself, not a copy, so later changes to it change this
	 * record.
	 */
	public void setTenderDate(Date tenderDate) {
		this.tenderDate = tenderDate;
	}
	public String getState() {
		return state;
	}
	/**
	 * state is free text declared as VARCHAR 255, not a code, and this setter does not check it.
	 */
	public void setState(String state) {
		this.state = state;
	}
	public Date getSubmitDate() {
		return submitDate;
	}
	/**
	 * submitDate is the one indexed column, which makes it the field suited to lookups or ordering
	 * by submission.
	 */
	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	
}
