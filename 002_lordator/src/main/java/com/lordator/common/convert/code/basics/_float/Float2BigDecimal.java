/*
 * Converts a Float to a BigDecimal through its exact double value, so 0.1f becomes
 * 0.100000001490116119384765625. NaN or infinity throws.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class Float2BigDecimal implements IConver {
	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		Float f = (Float)src;
		return new BigDecimal(f.floatValue());
	}
}
