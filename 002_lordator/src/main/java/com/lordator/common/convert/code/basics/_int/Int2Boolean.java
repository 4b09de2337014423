/*
 * Converts an Integer to a Boolean: zero gives false, and every other value, negatives included,
 * gives true.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

public class Int2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		return (((Integer)src) != 0);
	}
	
}
