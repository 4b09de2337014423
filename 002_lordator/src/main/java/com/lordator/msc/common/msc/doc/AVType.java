/*
 * Maps the numeric audio/video type codes to enum constants and back.
 */
package com.lordator.msc.common.msc.doc;

public enum AVType {

	EMPTY(999),	
	AUDIO(101),
	VIDEO(102),
	ALL(103);
	
	private int code;
	
	AVType(int code){
		this.code=code;
	}
	
	/**
	 * A linear scan of values(); any code not listed, for example 100, gives null rather than
	 * EMPTY.
	 */
	public static AVType getAVType(int code){
		AVType result=null;		
		
		AVType[] types=values();
		for (int i = 0; i <types.length; i++) {
			if(types[i].code==code){
				result=types[i];	
				break;
			}
		}
		
		return result;
	}

	public int getCode() {
		return code;
	}
}
