/*
 * Holds a Date column value and converts it to a quoted SQL literal and back, using the pattern
 * each subclass returns from getFormatString; getFormat builds that SimpleDateFormat once per
 * instance and both directions reuse it.
 */
package com.lordator.common.db.type;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DTType implements IDBType{
	public Date value;
	private SimpleDateFormat dateFormat = null;
	public DTType(){
		this(new Date());
	}
	public DTType(Date value){
		this.value = value;
	}
	public String convertToDB(){
		// A null value yields the unquoted word null, giving SQL NULL instead of a quoted string.
		return value==null?"null":"'"+getFormat().format(value)+"'";
	}
	public String getCreateTable(String column){
		StringBuffer sb = new StringBuffer();
		sb.append(column);
		sb.append(" ");
		sb.append("datetime");
		sb.append(" ");
		return sb.toString();
	}
	protected SimpleDateFormat getFormat(){
		if(dateFormat==null){
			String formatString = getFormatString();
			dateFormat = new SimpleDateFormat(formatString);
		}
		return dateFormat;
	}
	protected abstract String getFormatString();
	public boolean parseFromDB(Object obj){
		boolean success = true;
		if(obj==null){
			value = null;
		}else{
			String s = obj.toString();
			if(obj instanceof Date){
				value = (Date)obj;
			}else if(obj instanceof java.sql.Date){
				java.sql.Date v = (java.sql.Date)obj;
				value = new Date(v.getTime());
			}else{
				try{
					// If parsing throws, value keeps its earlier content and false is returned.
					value = getFormat().parse(s);				
				}catch(Exception e){
					e.printStackTrace();
					success = false;
				}
			}
		}
		return success;
	}
}
