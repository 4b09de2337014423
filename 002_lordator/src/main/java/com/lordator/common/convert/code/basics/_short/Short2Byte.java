/*
 * Converts a Short to a Byte by keeping only the low 8 bits, so 300 becomes 44.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Byte implements IConver {
	@Override
	public Byte doConver(Object src) throws Throwable {
		return ((Short)src).byteValue();
	}
}
