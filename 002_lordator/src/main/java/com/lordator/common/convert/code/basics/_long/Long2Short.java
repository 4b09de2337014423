/*
 * Converts a Long to a Short by keeping only the low 16 bits, so 65537 becomes 1.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Short implements IConver {
	@Override
	public Short doConver(Object src) throws Throwable {
		return ((Long)src).shortValue();
	}
}
