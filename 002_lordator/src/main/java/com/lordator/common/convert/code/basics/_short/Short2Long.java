/*
 * Converts a Short to a Long by sign-extending widening, which is exact for every short value.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Long implements IConver {
	@Override
	public Long doConver(Object src) throws Throwable {
		return ((Short)src).longValue();
	}
}
