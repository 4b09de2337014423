/*
 * Parses decimal text into a BigDecimal that keeps its written scale, so "1.50" keeps scale 2.
 * Malformed text or surrounding spaces throw NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

import java.math.BigDecimal;

public class String2BigDecimal implements IConver {

	@Override
	public BigDecimal doConver(Object src) throws Throwable {
		String input = (String)src;
		return new BigDecimal(input);
	}
	
}
