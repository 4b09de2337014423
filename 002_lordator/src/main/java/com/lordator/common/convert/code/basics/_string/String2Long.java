/*
 * Parses signed decimal text into a Long. Spaces, decimals or values beyond the long range throw
 * NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Long implements IConver {

	@Override
	public Long doConver(Object src) throws Throwable {
		return Long.parseLong((String)src);
	}

}
