/*
 * Converts a Float to a Double exactly, so 0.1f comes out as 0.10000000149011612, not 0.1.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Double implements IConver {
	@Override
	public Double doConver(Object src) throws Throwable {
		return ((Float)src).doubleValue();
	}
}
