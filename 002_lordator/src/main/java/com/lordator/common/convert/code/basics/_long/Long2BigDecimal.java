/*
 * Converts a Long to an exact BigDecimal with scale zero. A null or non-Long input throws during
 * the cast or unboxing.
 */
package com.lordator.common.convert.code.basics._long;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Long2BigDecimal implements IConver {
	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		Long l = (Long)src;
		return new BigDecimal(l.longValue());
	}
}
