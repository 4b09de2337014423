/*
 * Holds a permission description and a code string made from the one-letter codes A, U, P, T and
 * R. POW_ALL contains all five.
 */
package com.lordator.vos.token;

import com.lordator.common.db.VData;

/**
 *<p>Title:TokenPowerS.java </p> 
 *<p>Description: 用户权限表</p> 
 */
public final class TokenPowerS extends VData {

	private static final long serialVersionUID = -3475699938490435314L;

	/**
	 * Each code is a single letter, so a combined powerValue can hold several of them side by
	 * side.
	 */
	public static final String POW_A = "A";
	public static final String POW_U = "U";
	public static final String POW_P = "P";
	public static final String POW_T = "T";
	public static final String POW_R = "R";

	/** 所有权限 */
	public static final String POW_ALL = "UPTRA";

	/** 权限描述 */
	public String powerDesc = "";

	/** 权限码(UPTAR) */
	public String powerValue = "";
}
