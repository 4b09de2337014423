/*
 * Holds the text of one reference-data segment parsed by IpLocation.
 */
package com.lordator.msc.common.msc.region;

public final class ReferenceEntry {	
	protected String reference = "上海";
	
	public ReferenceEntry(){
	}
	
	public String getReference() {
		return reference;
	}	
}
