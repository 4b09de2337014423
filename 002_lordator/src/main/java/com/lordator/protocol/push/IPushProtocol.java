/*
 * Numbers the push service messages, each with its parameters: registering for push, fetching
 * offline analysis, pushing a message, updating and reading state, broadcasting and pushing local
 * messages.
 */
package com.lordator.protocol.push;

public interface IPushProtocol {
	/**
	 * A string key, unlike every other constant here, each of which is an int code.
	 */
	public static final String APPLE_PUSH_TOKEN_KEY = "APPLE_TOKEN";
	
	public static final int BASE_HEAD = 2015052700;
	
	/**
	 * Parameter numbers share this range with the commands rather than starting after them.
	 * PRM_VDATA_PUSERSTATE and CMD_REGISTER_PUSH are both 2015052701, and each PRM offset from 1
	 * to 8 matches a CMD or RESP offset.
	 */
	public static final int CMD_REGISTER_PUSH = BASE_HEAD + 01;
	public static final int PRM_VDATA_PUSERSTATE = BASE_HEAD + 01;
	public static final int PRM_LIST_LONG_USERKEY = BASE_HEAD + 02;
	public static final int RESP_REGISTER_PUSH = BASE_HEAD + 02;
	
	public static final int CMD_GET_OFFLINE_ANALYSIS = BASE_HEAD + 03;
	public static final int PRM_INT_PK_ID = BASE_HEAD + 03;
	public static final int PRM_STR_ANALYSIS_NAME = BASE_HEAD + 04;
	public static final int RESP_GET_OFFLINE_ANALYSIS = BASE_HEAD + 04;
	
	public static final int CMD_PUSH_MESSAGE = BASE_HEAD + 05;
	public static final int PRM_STR_ANALYSIS_JSON = BASE_HEAD + 05;
	public static final int RESP_PUSH_MESSAGE = BASE_HEAD + 06;
	
	/**请求第三方Token*/
	public static final int CMD_UPD_STATE = BASE_HEAD + 07;
	public static final int PRM_STR_THIRD_TOKEN_KEY = BASE_HEAD + 06;
	public static final int PRM_STR_THIRD_TOKEN_VALUE = BASE_HEAD + 07;
	public static final int RESP_UPD_STATE = BASE_HEAD + 8;
	
	/**请求SessionKey */
	public static final int CMD_GET_STATE = BASE_HEAD + 9;
	public static final int PRM_LONG_USER_KEY = BASE_HEAD + 8;
	public static final int RESP_GET_STATE = BASE_HEAD + 10;
	
	/**
	 * The broadcast and local push pairs continue at offsets 11 to 14, so the next free offset is
	 * 15.
	 */
	public static final int CMD_BROADCASE_MESSAGE = BASE_HEAD + 11;
	public static final int RESP_BROADCASE_MESSAGE = BASE_HEAD + 12;
	
	public static final int CMD_PUSH_LOCAL_MESSAGE = BASE_HEAD + 13;
	public static final int RESP_PUSH_LOCAL_MESSAGE = BASE_HEAD + 14;
}
