/*
 * Maps text to a Boolean: only "1" or "true" in any letter case gives true. Every other string,
 * such as "yes", "0" or " true", gives false, and null throws.
 */
package com.lordator.common.convert.code.basics._string;

import com.lordator.common.convert.interfaces.IConver;

public class String2Boolean implements IConver {

	@Override
	public Boolean doConver(Object src) throws Throwable {
		String input = (String)src;
		if (input.equals("1")){
			return true;
		}else if (input.toUpperCase().equals("TRUE")){
			return true;
		}
		return false;
	}
	
}
