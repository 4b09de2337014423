/*
 * Converts a Float to a Long by truncating toward zero. NaN gives 0, and out-of-range values clamp
 * to the long limits.
 */
package com.lordator.common.convert.code.basics._float;

import com.lordator.common.convert.interfaces.IConver;

public class Float2Long implements IConver {
	@Override
	public Long doConver(Object src) throws Throwable {
		return ((Float)src).longValue();
	}
}
