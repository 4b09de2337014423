/*
 * Converts an Integer to a Float, which rounds values above 2^24, so 16777217 becomes 16777216.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Float implements IConver {
	@Override
	public Float doConver(Object src) throws Throwable {
		return ((Integer)src).floatValue();
	}
}
