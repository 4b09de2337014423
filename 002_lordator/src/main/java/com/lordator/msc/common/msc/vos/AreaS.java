/*
 * Area record linking a name to its parent's key, which defaults to 0 and an empty string.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public final class AreaS extends VData {

	private static final long serialVersionUID = -4377947298222600241L;
	
	public Long parentKey = 0L;
	
	 
	public String name = "";
 
}
