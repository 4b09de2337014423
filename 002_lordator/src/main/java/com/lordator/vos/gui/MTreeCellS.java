/*
 * Named tree cell whose constructor sets timeKey to System.nanoTime.
 */
package com.lordator.vos.gui;

import com.lordator.common.db.VData;

public class MTreeCellS extends VData {
	private static final long serialVersionUID = 1L;
	
	public String cellName = "";
	
	public MTreeCellS(){
		timeKey = System.nanoTime();
	}
}
