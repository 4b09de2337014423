/*
 * Record pairing a code, empty by default, with a role string, null by default; the four constants
 * are the fixed role names TestManager, Programmer, Tester and PM.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class UserRoleS extends VData
{
	private static final long serialVersionUID = -2419342930356919522L;

	public static final String PROJ_MGR_ROLE_TESTMANAGER = "TestManager";
	public static final String PROJ_MGR_ROLE_PROGRAMMER = "Programmer";
	public static final String PROJ_MGR_ROLE_TESTER = "Tester";
	public static final String PROJ_MGR_ROLE_PM = "PM";

	public String code = "";
	public String role = null;
}
