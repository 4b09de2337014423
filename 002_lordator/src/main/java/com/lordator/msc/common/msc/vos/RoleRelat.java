/*
 * Relation whose main and sub classes are both RoleS, so it links roles to roles, with an extra
 * Integer relat on each link.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;

public class RoleRelat extends RelateData
{

	private static final long serialVersionUID = 1L;
	
	public Integer relat;

	@Override
	public Class<? extends IData> getMainClass()
	{
		return RoleS.class;
	}

	@Override
	public Class<? extends IData> getSubClass()
	{
		return RoleS.class;
	}
}
