/*
 * Converts a Double to a Float, rounding to the nearest float. Values beyond the float range
 * become infinity.
 */
package com.lordator.common.convert.code.basics._double;

import com.lordator.common.convert.interfaces.IConver;

public class Double2Float implements IConver {
	@Override
	public Float doConver(Object src) throws Throwable {
		return ((Double)src).floatValue();
	}
}
