package com.lordator.common.db.interfaces;

/**
 * 索引属性
 * 
 *
 */
public interface Indexs {
	/** 0 无任何索引*/
	final static int NO_INDEX = 0;
	
	/** 1 普通索引  */
	final static int NORMAL_INDEX = 1;
	
	/** 2 唯一索引 */
	final static int UNIQUE_INDEX  = 2;
	
}
