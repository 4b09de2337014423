/*
 * Converts a Long to a Float, which rounds values above 2^24, so precision is lost for large
 * magnitudes.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Float implements IConver {
	@Override
	public Float doConver(Object src) throws Throwable {
		return ((Long)src).floatValue();
	}
}
