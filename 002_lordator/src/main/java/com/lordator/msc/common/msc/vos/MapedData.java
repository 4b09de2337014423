/*
 * Data record holding two string codes, mainCode and subCode, both null until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class MapedData extends VData
{
	public String mainCode;
	public String subCode;
}
