/*
 * Converts a Double to a Byte by truncating it to an int and keeping the low 8 bits, so 300.7
 * gives 44.
 */
package com.lordator.common.convert.code.basics._double;

import com.lordator.common.convert.interfaces.IConver;

public class Double2Byte implements IConver {
	@Override
	public Byte doConver(Object src) throws Throwable {
		return ((Double)src).byteValue();
	}
}
