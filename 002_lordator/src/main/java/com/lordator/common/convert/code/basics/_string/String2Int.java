/*
 * Parses signed decimal text into an Integer. Spaces, decimals or values beyond the int range
 * throw NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Int implements IConver {

	@Override
	public Integer doConver(Object src) throws Throwable {
		return Integer.parseInt((String)src);
	}

}
