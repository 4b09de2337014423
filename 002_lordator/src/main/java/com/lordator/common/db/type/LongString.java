/*
 * Widens the inherited varchar column to varchar(1024) via getLen.
 */
package com.lordator.common.db.type;

public class LongString extends StringType{
	public int getLen() {
		return 1024;
	}
}
