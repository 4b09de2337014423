/*
 * Converts an Integer to a Double. Every int value fits exactly, so no rounding occurs.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Double implements IConver {
	@Override
	public Double doConver(Object src) throws Throwable {
		return ((Integer)src).doubleValue();
	}
}
