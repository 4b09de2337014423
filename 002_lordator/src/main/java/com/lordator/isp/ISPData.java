/*
 * Holds one reference section's text, set by ISP's lookup parsing.
 */
package com.lordator.isp;

public final class ISPData {
	
	protected String data = "上海";
	
	public String getData(){
		return this.data;
	}

}
