/*
 * Links a project code and a user code to a power key. All three stay null until set.
 */
package com.lordator.vos.token;

import com.lordator.common.db.VData;

/**
 *<p>Title:TokenProjPowerS.java </p> 
 *<p>Description: 项目对应用户权限表</p> 
 */
public final class TokenProjPowerS extends VData
{
	private static final long serialVersionUID62 = 4847268504152168515L;

	/** 项目编码 */
	public String projCode = null;
	/** 用户编码 */
	public String userCode = null;

	/** 权限值 */
	public Long powerKey = null;
}
