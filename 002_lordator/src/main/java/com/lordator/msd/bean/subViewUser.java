/*
 * Wraps an MsdUserExtend with a checkMoney amount and an overProjNum count.
 */
package com.lordator.msd.bean;

import com.lordator.msd.vo.MsdUserExtend;

public class subViewUser {
	public MsdUserExtend viewUser;
	/**
	 * Both are primitives, so an unset value reads as 0 rather than null.
	 */
	public double checkMoney;
	public int overProjNum;
	
	public double getCheckMoney() {
		return checkMoney;
	}

	public void setCheckMoney(double checkMoney) {
		this.checkMoney = checkMoney;
	}

	public MsdUserExtend getViewUser() {
		return viewUser;
	}

	public void setViewUser(MsdUserExtend viewUser) {
		this.viewUser = viewUser;
	}

	public int getOverProjNum() {
		return overProjNum;
	}

	public void setOverProjNum(int overProjNum) {
		this.overProjNum = overProjNum;
	}
}
