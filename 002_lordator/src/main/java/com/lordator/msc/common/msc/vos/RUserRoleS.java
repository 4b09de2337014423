/*
 * Relation from UserS as its main class to RoleS as its sub class.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.RelateData;

public class RUserRoleS extends RelateData
{
	private static final long serialVersionUID = 4732277935086022125L;
	/**
	 * Two fixed negative keys: ADMIN_KEY is -1 and PTUSER_KEY is -2.
	 */
	public static final Long ADMIN_KEY = -1L;
	public static final Long PTUSER_KEY = -2L;
	@Override
	public Class<UserS> getMainClass()
	{
		return UserS.class;
	}

	@Override
	public Class<RoleS> getSubClass()
	{
		return RoleS.class;
	}

}
