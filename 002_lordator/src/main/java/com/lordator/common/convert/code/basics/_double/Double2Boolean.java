/*
 * Converts a Double to a Boolean that is true for any nonzero value, NaN included. Zero and -0.0
 * give false.
 */
package com.lordator.common.convert.code.basics._double;

import com.lordator.common.convert.interfaces.IConver;

public class Double2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		return (((Double)src).doubleValue() != 0);
	}

}
