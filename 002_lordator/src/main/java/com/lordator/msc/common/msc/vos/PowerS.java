/*
 * Permission record with name, code, type, parameter and remark strings, all null until set;
 * RRolePowerS links these records to RoleS.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class PowerS extends VData
{
	private static final long serialVersionUID = 2981690056676961796L;
	
	public String powerName = null;
	public String powerCode = null;
	public String powerType = null;
	public String powerParameter = null;
	public String powerRemark = null;
}
