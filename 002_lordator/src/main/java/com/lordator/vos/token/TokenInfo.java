/*
 * Describes a task token in a project: name, description, planned and actual times, planned and
 * actual dates, a priority from 0 to 3, and who holds or finished it. The state checks read only
 * curUser and finishUser, where an empty string means nobody.
 */
package com.lordator.vos.token;

import com.lordator.common.db.VData;

import java.util.Date;

/**
 *<p>Title:TokenInfo.java </p> 
 *<p>Description: 令牌信息</p> 
 */
public class TokenInfo extends VData
{
	private static final long serialVersionUID61 = 5623081398011060311L;

	/**
	 * 优先级别:低
	 */
	public final static int TOKEN_LEVEL_LOW = 0;
	/**
	 * 优先级别:正常
	 */
	public final static int TOKEN_LEVEL_NOMARL = 1;
	/**
	 * 优先级别:高
	 */
	public final static int TOKEN_LEVEL_HIGH = 2;

	/**
	 * 优先级别:特高
	 */
	public final static int TOKEN_LEVEL_UP = 3;
	/**
	 * 项目KEY
	 */
	public Long projKey = 0L;
	/**
	 * 任务名称
	 */
	public String name = "任务名称";
	/**
	 * 令牌描述
	 */
	public String info = "描述信息";
	/**
	 * 标准时间
	 */
	public Integer expTime = 0;
	/**
	 * 实际时间
	 */
	public Integer realTime = 0;
	/**
	 * 预计开始时间
	 */
	public Date expStart = new Date();
	/**
	 * 预计最晚时间
	 */
	public Date expLatest = new Date();

	/**
	 * 实际开始时间
	 */
	public Date realStart = new Date();

	/**
	 * 实际完成时间
	 */
	public Date realFinish = new Date();

	/**
	 * 当前占用者
	 */
	public String curUser = "";
	/**
	 * 完成者
	 */
	public String finishUser = "";
	/**
	 * 优先级别
	 */
	public Integer leavel = 0;

	/**
	 * 判断是否有人占用
	 */
	public boolean isUsed()
	{
		// Like the other state checks, this assumes curUser and finishUser are never null; a null
		// makes them throw NullPointerException.
		return curUser.length() > 0;
	}

	/**
	 * 判断是不是超时
	 */
	public boolean isTimeOut()
	{
		// Both values are unboxed, so a null throws. Equal values are not a timeout: 8 against 8
		// gives false.
		return realTime > expTime;
	}

	/**
	 * 是否开始实施
	 */
	public boolean isStarted()
	{
		// A token with both curUser and finishUser set counts as finished, not started.
		return !this.isFinish() && !this.curUser.isEmpty();
	}

	/**
	 * 是否完成
	 */
	public boolean isFinish()
	{
		return !this.finishUser.isEmpty();
	}

	/**
	 * 是否未完成
	 */
	public boolean isNotFinish()
	{
		// Always the opposite of isFinish.
		return this.finishUser.isEmpty();
	}

	/**
	 * 是否未领取
	 */
	public boolean isNotStart()
	{
		return this.curUser.isEmpty();
	}
}
