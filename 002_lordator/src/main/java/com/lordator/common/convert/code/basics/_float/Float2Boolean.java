/*
 * Converts a Float to a Boolean that is true for any nonzero value, NaN included. Zero and -0.0
 * give false.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		return (((Float)src).floatValue() != 0);
	}
}
