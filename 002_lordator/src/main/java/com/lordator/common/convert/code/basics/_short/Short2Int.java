/*
 * Converts a Short to an Integer by sign-extending widening, which is exact for every short value.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Int implements IConver {
	@Override
	public Integer doConver(Object src) throws Throwable {
		return ((Short)src).intValue();
	}
}
