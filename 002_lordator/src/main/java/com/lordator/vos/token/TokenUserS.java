package com.lordator.vos.token;

import com.lordator.common.db.VData;

/**
 *<p>Title:TokenUserS.java </p> 
 *<p>Description:用户表 </p> 
 */
public class TokenUserS extends VData
{

	/**
	 * The defaults are placeholder text, not empty values, so a check for emptiness will not spot
	 * an unset field.
	 */
	private static final long serialVersionUID63 = -6292455717878095243L;
	/** 用户编码 */
	public String code = "用户编号";
	/** 用户名称 */
	public String name = "用户名称";
	/** 用户密码 */
	public String pwd = "用户密码";
	/** 用户管理权限 */
	public Integer admin = 0;

	/** 项目权限 */
	public String pros = "";
	/** 身份证号 */
	public String idcard = "";
}
