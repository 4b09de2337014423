/*
 * Converts a Short to a Double. Every short value fits exactly, so no rounding occurs.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Double implements IConver {
	@Override
	public Double doConver(Object src) throws Throwable {
		return ((Short)src).doubleValue();
	}
}
