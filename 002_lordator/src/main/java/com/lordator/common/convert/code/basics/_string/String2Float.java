/*
 * Parses text into a Float, rounding to the nearest float. Malformed text throws
 * NumberFormatException, and null throws NullPointerException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Float implements IConver {

	@Override
	public Float doConver(Object src) throws Throwable {
		return Float.parseFloat((String)src);
	}

}
