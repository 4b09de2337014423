/*
 * Data record that adds a single name string to the inherited VData fields.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class AdminS extends VData {

	public String 		name;

}
