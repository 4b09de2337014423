/*
 * Converts a Long to a Boolean: zero gives false, and every other value, negatives included, gives
 * true.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

public class Long2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		return (((Long)src).longValue() != 0);
	}
	
}
