/*
 * Region record with a name and a parentKey that starts at 0L.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class ProvinceS extends VData
{
	private static final long serialVersionUID = 8327821103227501578L;

	/**
	 * 对应上级的ID
	 */
	public Long parentKey = 0L;
	public String name = "";
}
