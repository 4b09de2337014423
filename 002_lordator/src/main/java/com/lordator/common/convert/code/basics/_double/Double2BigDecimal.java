/*
 * Converts a Double to a BigDecimal holding its exact binary value, so 0.1 gains many extra
 * digits. NaN or infinity throws NumberFormatException.
 */
package com.lordator.common.convert.code.basics._double;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Double2BigDecimal implements IConver {
	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		Double d = (Double)src;
		return new BigDecimal(d.doubleValue());
	}
}
