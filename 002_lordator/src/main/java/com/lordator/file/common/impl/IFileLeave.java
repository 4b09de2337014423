/*
 * Integer codes for file-leave messages in the 1982_xxxx range. There are request, data, receiver,
 * data-finish, send-data and finish commands, one response, and parameter keys for id, name, data
 * and size.
 */
package com.lordator.file.common.impl;

public interface IFileLeave {

	public static final int HEAD = 1982_0000;
	
	public static final int CMD_FILE_LEAVE_REQUEST = 1982_1100;
	public static final int PRM_FILE_LEAVE_ID      = 1982_1002;
	public static final int PRM_FILE_LEAVE_NAME    = 1982_1003;
	public static final int PRM_FILE_LEAVE_DATA    = 1982_1004;
	public static final int PRM_FILE_LEAVE_SIZE    = 1982_1005;
	
	public static final int CMD_FILE_LEAVE_REQUEST_TO_USER = 1982_1400;
	public static final int RESP_FILE_LEAVE_REQUEST = 1982_1101;
	
	public static final int CMD_FILE_LEAVE_DATA = 1982_1200;
	
	/**
	 * Same value as CMD_FILE_LEAVE_REQUEST_TO_USER, so the two cannot be told apart by their code.
	 */
	public static final int CMD_FILE_LEAVE_RECVER = 1982_1400;
	
	public static final int CMD_FILE_LEAVE_DATA_FINSH = 1982_1300;
	
	
	public static final int CMD_FILE_LEAVE_SEND_DATA = 1982_1800;
	
	
	
	public static final int CMD_FILE_LEAVE_FINISH = 1982_1600;

}
