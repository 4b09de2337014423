/*
 * Holds a type code, nType, and tests it against the constants; a new object starts at -1, the
 * same value as MSC_TYPE_UNKNOW.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

/**
 * 软交换类型：个人、企业或SoftWeb
 */
public final class MscTypeS extends VData
{
	private static final long serialVersionUID = -3828965998738122762L;

	public static final int MSC_TYPE_PERSION = 0;
	public static final int MSC_TYPE_ENTERPRISE = 1;
	public static final int MSC_TYPE_SOFTWEB = 2;
	public static final int MSC_TYPE_UNKNOW = -1;
	public int nType = -1;
	
	/**
	 * Each isMsc method compares nType to one constant, so an unset type of -1 makes all three
	 * return false.
	 */
	public boolean isMscEnterprise()
	{
		return this.nType == MSC_TYPE_ENTERPRISE;
	}

	public boolean isMscPersion()
	{
		return this.nType == MSC_TYPE_PERSION;
	}
	
	public boolean isMscSoftWeb()
	{
		return this.nType == MSC_TYPE_SOFTWEB;
	}
}
