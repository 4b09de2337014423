/*
 * Converts a Long to a Double, which rounds values above 2^53, so 9007199254740993 becomes
 * 9007199254740992.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Double implements IConver {
	@Override
	public Double doConver(Object src) throws Throwable {
		return ((Long)src).doubleValue();
	}
}
