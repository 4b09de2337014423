/*
 * Groups four public fields: a list of longs, a text holding a fixed non-empty literal, an int
 * array and a date.
 */
package com.lordator.p2pcommon.file;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 数据包<br>
 *
 */
class DataBundle
{
	public List<Long> values  = new ArrayList<Long>();
	public String     text    = "\u60a8\u597d";
	public int[]      ints    = null;
	public Date       updated = null;
	
	DataBundle()
	{

	}
}
