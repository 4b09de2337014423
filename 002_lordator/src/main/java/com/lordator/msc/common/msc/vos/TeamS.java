/*
 * Team record holding a name, a sort id and a user id.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class TeamS extends VData
{
	public String tName;
	public Integer sordId;
	public Long uId;
	/**
	 * Appends the count in brackets: tName "A" with 5 gives "A (5)", and a null tName prints as
	 * "null".
	 */
	public String getCategoryNameToCount(int totalcount)
	{
		return tName + " (" + String.valueOf(totalcount) + ")";
	}
}
