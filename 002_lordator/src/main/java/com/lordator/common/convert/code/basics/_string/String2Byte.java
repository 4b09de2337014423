/*
 * Parses signed decimal text into a Byte in the range -128 to 127. "128", spaces or decimals throw
 * NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Byte implements IConver {

	@Override
	public Byte doConver(Object src) throws Throwable {
		return Byte.parseByte((String)src);
	}

}
