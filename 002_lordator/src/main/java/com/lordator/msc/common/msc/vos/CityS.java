/*
 * City record of a name and its parent's key, defaulting to empty and 0.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class CityS extends VData {

	private static final long serialVersionUID = 6109456779457295662L;
	
	public Long parentKey = 0L;
	public String name = "";
	
	 
}
