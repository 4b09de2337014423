/*
 * Data record with a single Integer relat value, null until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class RoleDeftRelat extends VData
{

	private static final long serialVersionUID = 1L;
	
	public Integer relat;
}
