/*
 * Holds one member of a source-code project, linked by projKey, with contact details, credentials
 * and write and admin flags.
 */
package com.lordator.vos.codevo;

import com.lordator.common.db.VData;
import com.lordator.utils.cvss.CVSUtils;

/**
 * 源码工程成员
 */
public final class CodeProjMember extends VData {

	private static final long serialVersionUID = -5005755621735641483L;

	public Long projKey = 0L;

	public String telphone = "";
	public String email = "";
	public String name = "";
	public String password = "";
	public String srcPassword = "";
	public String role = "";
	public boolean bWrite = false;
	public boolean isAdmin = false;

	/**
	 * Joins name, password and CVSUtils.CVSUSER with colons, in that order.
	 */
	public String getCVSString(){
		return new StringBuffer().append(this.name).append(":").append(this.password).append(":").append(CVSUtils.CVSUSER).toString();
	}
	
}
