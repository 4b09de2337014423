/*
 * Converts a Long to an Integer by keeping only the low 32 bits, so 4294967297 becomes 1.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Int implements IConver {
	@Override
	public Integer doConver(Object src) throws Throwable {
		return ((Long)src).intValue();
	}
}
