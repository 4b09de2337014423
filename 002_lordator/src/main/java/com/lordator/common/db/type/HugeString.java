/*
 * A StringType whose getCreateTable emits longtext instead of varchar, so getLen plays no part in
 * its column definition.
 */
package com.lordator.common.db.type;

public class HugeString extends StringType{
	public int getLen() {
		return 1024;
	}
	public String getCreateTable(String column) {
		StringBuffer sb = new StringBuffer();
		sb.append(column);
		sb.append(" ");
		sb.append("longtext");
		return sb.toString();
	}
}
