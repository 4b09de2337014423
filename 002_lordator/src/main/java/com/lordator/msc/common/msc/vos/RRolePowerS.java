/*
 * Relation that links RoleS as its main class to PowerS as its sub class; each override returns a
 * fixed class object.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.RelateData;

public class RRolePowerS extends RelateData
{
	private static final long serialVersionUID = 5367054697130736272L;

	@Override
	public Class<RoleS> getMainClass()
	{
		return RoleS.class;
	}

	@Override
	public Class<PowerS> getSubClass()
	{
		return PowerS.class;
	}
}
