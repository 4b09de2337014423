/*
 * Converts a Float to a Byte by truncating it to an int and keeping the low 8 bits, so 200.9f
 * gives -56.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Byte implements IConver {
	@Override
	public Byte doConver(Object src) throws Throwable {
		return ((Float)src).byteValue();
	}
}
