/*
 * Converts a Short to an exact BigDecimal with scale zero, widening the short to an int for the
 * constructor.
 */
package com.lordator.common.convert.code.basics._short;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Short2BigDecimal implements IConver {
	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		Short s = (Short)src;
		return new BigDecimal(s.shortValue());
	}
}
