/*
 * Command, response and parameter codes for a segmented file task under head 1603_0000: task info,
 * a resume request and its reply, file data with a check code, and finish.
 */
package com.lordator.file.common.impl;

public interface IFileP {

	public static final int HEAD = 1603_0000;
	 
	/******002任务信息******/
	public static final int CMD_CONTINUE  = 1603_0101;
	/**
	 * Parameter keys use the 1603_1xxx block and commands use the 1603_01xx block. Within it, 10xx
	 * holds resume info, 11xx resume replies, 12xx task info and 13xx data checks.
	 */
	public static final int PRM_NEED_CONT = 1603_1001;
	public static final int PRM_CONT_HEAD = 1603_1002;
	public static final int PRM_CONT_TAIL = 1603_1003;
	public static final int PRM_CONT_SINGLE=1603_1004;
	
	public static final int RESP_CONTINUE = 1603_0102;
	public static final int PRM_RESP_INDEXS = 1603_1101;
	

	/******003文件数据******/
	public static final int CMD_DATA   = 1603_0111;
	
	public static final int RESP_DATA  = 1603_0112;
	public static final int  PRM_CHECK_CODE = 1603_1301;
	
	
	/*****004本次文件任务结束信息******/
	public static final int CMD_FINISH = 1603_0121;
	public static final int RESP_FINISH= 1603_0122;

	/******001任务信息******/
	public static final int PRM_FILE_SIZE  = 1603_1201;
	public static final int PRM_SEG_SIZE   = 1603_1202;
	public static final int PRM_FILE_NAME  = 1603_1203;
	public static final int PRM_IS_DIR     = 1603_1204;
	public static final int PRM_SEG_COUNT  = 1603_1205;

}
