/*
 * Converts an Integer to an exact BigDecimal with scale zero. A null or non-Integer input throws
 * during the cast or unboxing.
 */
package com.lordator.common.convert.code.basics._int;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Int2BigDecimal implements IConver {
	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		Integer integer = (Integer)src;
		return new BigDecimal(integer.intValue());
	}
}
