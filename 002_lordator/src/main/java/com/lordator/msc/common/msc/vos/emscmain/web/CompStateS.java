/*
 * Carries one company's state for a date (key, name, user and department counts, active flag) and
 * turns the flag into a display label.
 */
package com.lordator.msc.common.msc.vos.emscmain.web;

import com.lordator.common.db.VData;

import java.util.Date;

public class CompStateS extends VData {


	private static final long serialVersionUID = -4430683610419803286L;
	/***企业Key*/
	public Long compKey;
	/***当前日期*/
	public Date date;
	/***用户数量*/
	public Integer userCount;
	/***部门数量*/
	public Integer deptCount;
	/***是否活动*/
	public Integer state;
	/**企业名称**/
	public String compName;
	
	/***活动*/
	public static final String up = "活动";
	/***下线*/
	public static final String down = "下线";
	
	/**
	 * Only 0 gives the active label; any other value, for example 1 or -1, gives the offline
	 * label.
	 */
	public String getState(int value){
		if(value == 0)
			return up;
		else
			return down;
	}
}
