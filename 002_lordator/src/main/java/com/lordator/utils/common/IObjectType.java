/*
 * Integer codes for value kinds: each primitive type and String in single, array and list form,
 * plus object, list of objects, date and BigDecimal, with negative codes for unknown and null.
 */
package com.lordator.utils.common;

public interface IObjectType {
	/**
	 * Code 3k is the single form, 3k+1 the array and 3k+2 the list, from byte (0 to 2) through
	 * String (21 to 23).
	 */
	public static final int OBJ_TYPE_BYTE = 0;
	public static final int OBJ_TYPE_ARR_BYTES = 1;
	public static final int OBJ_TYPE_LIST_BYTES = 2;
	public static final int OBJ_TYPE_BOOLEAN = 3;
	public static final int OBJ_TYPE_ARR_BOOLEAN = 4;
	public static final int OBJ_TYPE_LIST_BOOLEAN = 5;
	public static final int OBJ_TYPE_SHORT = 6;
	public static final int OBJ_TYPE_ARR_SHORT = 7;
	public static final int OBJ_TYPE_LIST_SHORT = 8;
	public static final int OBJ_TYPE_INT = 9;
	public static final int OBJ_TYPE_ARR_INT = 10;
	public static final int OBJ_TYPE_LIST_INT = 11;
	public static final int OBJ_TYPE_LONG = 12;
	public static final int OBJ_TYPE_ARR_LONG = 13;
	public static final int OBJ_TYPE_LIST_LONG = 14;
	public static final int OBJ_TYPE_FLOAT = 15;
	public static final int OBJ_TYPE_ARR_FLOAT = 16;
	public static final int OBJ_TYPE_LIST_FLOAT = 17;
	public static final int OBJ_TYPE_DOUBLE = 18;
	public static final int OBJ_TYPE_ARR_DOUBLE = 19;
	public static final int OBJ_TYPE_LIST_DOUBLE = 20;
	public static final int OBJ_TYPE_STRING = 21;
	public static final int OBJ_TYPE_ARR_STRING = 22;
	public static final int OBJ_TYPE_LIST_STRING = 23;
	/**
	 * Object has only a single and a list code, so the three-step pattern stops at 23.
	 */
	public static final int OBJ_TYPE_OBJECT = 24;
	public static final int OBJ_TYPE_LIST_OBJECT = 25;
	public static final int OBJ_TYPE_DATE = 26;
	public static final int OBJ_TYPE_BIGDECIMAL = 27;


	/**
	 * The sentinels are negative and so lie outside the 0 to 27 range of real kinds.
	 */
	public static final int  OBJ_TYPE_UNKNOW= -1;
	public static final int  OBJ_TYPE_NULL= -2;
}
