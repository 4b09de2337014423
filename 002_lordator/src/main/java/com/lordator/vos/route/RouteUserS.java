/*
 * Records a user's route entry: route user key, user key, state and its text, address, route key,
 * and an update type of insert-or-update (1) or delete (2) with attached bytes.
 */
package com.lordator.vos.route;

import com.lordator.common.db.VData;

/**
 *<p>Title:RouteUserS.java </p> 
 *<p>Description: 路由用户表</p> 
 */
public final class RouteUserS extends VData
{

	private static final long serialVersionUID = -6874470366915442201L;

	/** 更新类型:插入或更新 */
	public static final int UPD_TYPE_UPD = 1;

	/** 更新类型:删除 */
	public static final int UPD_TYPE_DEL = 2;

	/** 用户路由KEY */
	public String routeUserKey = null;

	/** 用户KEY */
	public Long userKey = null;

	/** 用户状态 */
	public int nState = 0;

	/** 状态描述 */
	public String stateStr = null;

	/** 用户链接地址 */
	public String routeAddr = null;

	/** 所属的路由关建字 */
	public String routeKey = null;

	/** 更新类型 */
	public int nUpdType = UPD_TYPE_UPD;

	/** 用户数据 */
	public byte[] userDates = null;

	/**
	 * Rejects a routeUserKey that is null, empty or only whitespace. For example, "  " trims to
	 * length 0 and fails.
	 */
	public boolean check()
	{
		return routeUserKey != null && routeUserKey.trim().length() > 0;
	}

	@Override
	public String toString()
	{
		// routeKey and userDates are left out, so the log text never includes the byte payload.
		return "RouteUserS [nState=" + nState + ", nUpdType=" + nUpdType + ", routeAddr=" + routeAddr + ", routeUserKey=" + routeUserKey + ", stateStr="
				+ stateStr + ", userKey=" + userKey + "]";
	}

}
