/*
 * Converts a Long to a Byte by keeping only the low 8 bits, so 256 becomes 0.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Byte implements IConver {
	@Override
	public Byte doConver(Object src) throws Throwable {
		return ((Long)src).byteValue();
	}
}
