/*
 * Converts a Double to a Short by truncating it to an int and keeping the low 16 bits, so 70000.5
 * gives 4464.
 */
package com.lordator.common.convert.code.basics._double;

import com.lordator.common.convert.interfaces.IConver;

public class Double2Short implements IConver {
	@Override
	public Short doConver(Object src) throws Throwable {
		return ((Double)src).shortValue();
	}
}
