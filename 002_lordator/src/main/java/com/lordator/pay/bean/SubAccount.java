/*
 * Plain data holder that links a PayUser to a binding-mode flag, a name and an ID document number.
 * The fields are public and also have getters and setters, so both routes read and write the same
 * value.
 */
package com.lordator.pay.bean;

import com.lordator.pay.vo.PayUser;

public class SubAccount {
	// 关联的payuser
	public PayUser user;
	// 绑定的方式
	public Integer auFlag;
	// 名称
	public String name;
	// 证件号
	public String paperNum;
	public PayUser getUser() {
		return user;
	}
	public void setUser(PayUser user) {
		this.user = user;
	}
	public Integer getAuFlag() {
		return auFlag;
	}
	public void setAuFlag(Integer auFlag) {
		this.auFlag = auFlag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPaperNum() {
		return paperNum;
	}
	public void setPaperNum(String paperNum) {
		this.paperNum = paperNum;
	}
	
	
	
}
