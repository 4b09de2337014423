/*
 * Stores dates as yyyy-MM-dd, so convertToDB drops the time of day.
 */
package com.lordator.common.db.type;

import java.util.Date;

public class Date10 extends DTType{
	public Date10(){
		super(new Date());
	}
	public Date10(Date value){
		super(value);
	}
	protected String getFormatString() {
		return "yyyy-MM-dd";
	}	
}
