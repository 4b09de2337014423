/*
 * Relation with UserS as its main class and DeptS as its sub class; its return types are widened
 * to Class<? extends IData>.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;

public class RUserCommonDeptS extends RelateData
{
	@Override
	public Class<? extends IData> getMainClass()
	{
		return UserS.class;
	}

	@Override
	public Class<? extends IData> getSubClass()
	{
		return DeptS.class;
	}
}
