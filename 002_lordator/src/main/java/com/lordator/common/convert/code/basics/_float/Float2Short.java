/*
 * Converts a Float to a Short by truncating it to an int and keeping the low 16 bits, so 70000.5f
 * gives 4464.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Short implements IConver {
	@Override
	public Short doConver(Object src) throws Throwable {
		return ((Float)src).shortValue();
	}
}
