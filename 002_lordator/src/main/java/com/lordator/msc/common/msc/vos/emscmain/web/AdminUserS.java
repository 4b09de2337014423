/*
 * Holds one back-office user record as a VData subclass: permission level, password, name and a
 * fixed checkTab.
 */
package com.lordator.msc.common.msc.vos.emscmain.web;

import com.lordator.common.db.VData;

/**
 * 后台用户类
 * 
 * @ClassName: AdminUserS
 */
public class AdminUserS extends VData {

	private static final long serialVersionUID = 2046838254130397700L;
	public Integer popedom;
	public String pwd;
	public String name;

	public final int checkTab = 2;
}
