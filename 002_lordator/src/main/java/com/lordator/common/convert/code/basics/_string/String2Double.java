/*
 * Parses text into a Double. Surrounding whitespace is trimmed, and "NaN" and "Infinity" are
 * accepted. Malformed text throws NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Double implements IConver {

	@Override
	public Double doConver(Object src) throws Throwable {
		return Double.parseDouble((String)src);
	}

}
