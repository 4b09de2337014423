/*
 * Narrows the inherited varchar column to varchar(55) via getLen.
 */
package com.lordator.common.db.type;

public class ShortString extends StringType{
	public int getLen() {
		return 55;
	}
}
