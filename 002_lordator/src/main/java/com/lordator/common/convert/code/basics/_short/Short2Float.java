/*
 * Converts a Short to a Float. Every short value fits exactly, so no rounding occurs.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Float implements IConver {
	@Override
	public Float doConver(Object src) throws Throwable {
		return ((Short)src).floatValue();
	}
}
