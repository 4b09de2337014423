/*
 * Role record with name, code and remark strings, each null by default.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class RoleS extends VData
{
	public String roleName = null;
	public String roleCode = null;
	public String roleRemark = null;
}
