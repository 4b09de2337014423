/*
 * Stores date-times as yyyy-MM-dd HH:mm:ss, so convertToDB drops milliseconds.
 */
package com.lordator.common.db.type;

import java.util.Date;

public class Time19 extends DTType{
	public Time19(){
		super(new Date());
	}
	public Time19(Date value){
		super(value);
	}
	protected String getFormatString() {		
		return "yyyy-MM-dd HH:mm:ss";
	}
}
