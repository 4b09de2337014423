/*
 * Converts a Short to a Boolean: zero gives false, and every other value, negatives included,
 * gives true.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

public class Short2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		return (((Short)src).shortValue() != 0);
	}
	
}
