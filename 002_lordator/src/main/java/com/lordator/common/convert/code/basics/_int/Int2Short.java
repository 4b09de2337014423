/*
 * Converts an Integer to a Short by keeping only the low 16 bits, so 40000 becomes -25536.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Short implements IConver {
	@Override
	public Short doConver(Object src) throws Throwable {
		return ((Integer)src).shortValue();
	}
}
