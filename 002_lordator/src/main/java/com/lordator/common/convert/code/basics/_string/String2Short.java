/*
 * Parses signed decimal text into a Short in the range -32768 to 32767. Anything else throws
 * NumberFormatException.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Short implements IConver {

	@Override
	public Short doConver(Object src) throws Throwable {
		return Short.parseShort((String)src);
	}

}
