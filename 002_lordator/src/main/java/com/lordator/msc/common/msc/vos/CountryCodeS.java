/*
 * Country record pairing a name with an int code, -1 until set.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class CountryCodeS extends VData {

	private static final long serialVersionUID5 = 762680497706767056L;
	
	public String name = null;
	public int code = -1;
}
