/*
 * Holds a String column value, emitted as varchar(getLen()) with 255 by default, so subclasses
 * change the width by overriding getLen. Backslashes and single quotes are swapped for two fixed
 * marker strings on the way into SQL and swapped back when reading.
 */
package com.lordator.common.db.type;

public class StringType implements IDBType{
	public String value;
	public StringType(){
		
	}
	public StringType(String value){
		this.value = value;
	}
	public static final String transferKey1 = "@@190000000000@@";
	public static final String transferKey2 = "@@190000000001@@";
	// replaces backslashes and single quotes with placeholder keys before storing
	public static String transfer(String v){
		String rs = v;
		// A null input becomes an empty string here, unlike convertToDB, which returns null for a
		// null value.
		if(rs == null){
			rs = "";
		}
		rs = rs.replace("\\", transferKey1);
		rs = rs.replace("'", transferKey2);
		return rs;
	}
	public static String parseFromDBString(Object obj){
		String rs;
		if(obj == null){
			rs = "";
		}else{
			String s = obj.toString();
			s = s.replace(transferKey1,"\\");
			s = s.replace(transferKey2,"'");
			rs = s;
		}
		return rs;
	}
	public int getLen(){
		return 255;
	}
	public String convertToDB(){
		String rs = value;
		if(rs == null){
			rs = null;
		}else{
			rs  = "'"+transfer(rs)+"'";
		}
		return rs;
	}
	public String getCreateTable(String column) {
		StringBuffer sb = new StringBuffer();
		sb.append(column);
		sb.append(" ");
		sb.append("varchar(");
		sb.append(getLen());
		sb.append(")");
		return sb.toString();
	}
	public boolean parseFromDB(Object obj) {
		String rs = null;
		if(obj == null){
			value = null;
		}else{
			// This mirrors transfer, so text round-trips unless it already contained one of the
			// marker strings.
			rs = obj.toString();
			rs = rs.replace(transferKey1,"\\");
			rs = rs.replace(transferKey2,"'");
			value = rs;
		}
		return true;
	}
}
