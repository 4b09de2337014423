/*
 * Converts an Integer to a Byte by keeping only the low 8 bits, so 130 becomes -126.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Byte implements IConver {
	@Override
	public Byte doConver(Object src) throws Throwable {
		return ((Integer)src).byteValue();
	}
}
