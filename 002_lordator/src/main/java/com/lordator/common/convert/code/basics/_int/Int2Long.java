/*
 * Converts an Integer to a Long by sign-extending widening, which is exact for every int value.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Long implements IConver {
	@Override
	public Long doConver(Object src) throws Throwable {
		return ((Integer)src).longValue();
	}
}
