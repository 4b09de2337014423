/*
 * Named tree node whose constructor sets timeKey to System.nanoTime.
 */
package com.lordator.vos.gui;

import com.lordator.common.db.VData;

public class MTreeNodeS extends VData {
	private static final long serialVersionUID = 1L;
	
	public String nodeName = "";
	
	public MTreeNodeS(){
		timeKey = System.nanoTime();
	}
}
