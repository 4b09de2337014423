/*
 * Relation type for RelateData that names DeptSetS as its main class and DeptS as its sub class.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.RelateData;

public class RDeptSetDeptS extends RelateData
{
	@Override
	public Class<DeptSetS> getMainClass()
	{
		return DeptSetS.class;
	}

	@Override
	public Class<DeptS> getSubClass()
	{
		return DeptS.class;
	}
}
