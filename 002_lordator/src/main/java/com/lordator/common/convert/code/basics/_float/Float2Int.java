/*
 * Converts a Float to an Integer by truncating toward zero. NaN gives 0, and out-of-range values
 * clamp to the int limits.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Int implements IConver {
	@Override
	public Integer doConver(Object src) throws Throwable {
		return ((Float)src).intValue();
	}
}
