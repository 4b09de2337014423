/*
 * Relation that links DeptS as its main class to UserS as its sub class; both overrides return
 * fixed class objects.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.RelateData;

public class RDeptUserS extends RelateData
{
	private static final long serialVersionUID = 6527727772544238231L;

	@Override
	public Class<DeptS> getMainClass()
	{
		return DeptS.class;
	}

	@Override
	public Class<UserS> getSubClass()
	{
		return UserS.class;
	}
}
