/*
 * Shared client codes, each C_HEAD plus an offset, for login, state, offline data, email,
 * registration and project lookups. Offsets are declared out of numeric order, but every one from
 * 1 to 47 is used, so a new code starts at 48. IClientCommDept, IClientDept and IClientFriend
 * extend this interface and reach these codes through it.
 */
package com.lordator.msc.common.util.prot;

public interface IClientCommon {
	
	public static final int 	C_HEAD 	= 2011071500;
	
	public static final int 	CMD_LOGIN  			= C_HEAD + 1;
	public static final int 	RESP_LOGIN 			= C_HEAD + 2;
	
	/**
	 * Cancel, offline-message fetch, logoff and version-error commands have no reply codes here.
	 */
	public static final int 	CMD_CANCEL			= C_HEAD + 3;
	public static final int 	CMD_GET_OFFLINE_MSG	= C_HEAD + 4;
	public static final int 	CMD_STATE_CHANGE   	= C_HEAD + 5;
	public static final int 	RESP_STATE_CHANGE	= C_HEAD + 6;
	public static final int 	CMD_LOGOFF		   	= C_HEAD + 7;
	public static final int 	CMD_VERSION_DATA_ERROR = C_HEAD + 8;
	
	/**
	 * Offsets 9 to 21 are all parameter keys.
	 */
	public static final int 	PRM_USER_KEY          = C_HEAD + 9;
	public static final int 	PRM_USER_DATA         = C_HEAD + 10;
	public static final int 	PRM_USER_KEYS		  = C_HEAD + 11;
	public static final int 	PRM_USER_DATAS        = C_HEAD + 12;
	public static final int 	PRM_USER_REALNAME	  = C_HEAD + 13;
	public static final int 	PRM_IMG_VERSION		  = C_HEAD + 14;
	public static final int 	PRM_FRIEND_VERSION	  = C_HEAD + 15;
	public static final int 	PRM_IPTRACE         = C_HEAD + 16;
	
	public static final int 	PRM_IS_LAN            = C_HEAD + 17;
	public static final int 	PRM_SM_TIMEKEY        = C_HEAD + 18;
	public static final int 	PRM_BROAD_CAST_TITLE  = C_HEAD + 19;
	public static final int 	PRM_BROAD_CAST_CONTENT= C_HEAD + 20;
	public static final int 	PRM_CHAT_SESSION_ID   = C_HEAD + 21;
	/**
	 * The PRM_LIST_LEAV_ keys sit at offsets 26, 32, 33 and 37 to 40.
	 */
	public static final int 	PRM_LIST_LEAV_PACKS   = C_HEAD + 26;
	public static final int 	PRM_IDATA_MSG         = C_HEAD + 24;
	public static final int 	PRM_STR_CONTENT		= C_HEAD + 25;
	public static final int 	PRM_STR_EMAIL		= C_HEAD + 31;
	/**
	 * The email reply is its request plus one, and the email key at 31 is declared above them.
	 */
	public static final int 	CMD_HAS_EMAIL		= C_HEAD + 29;
	public static final int 	RESP_HAS_EMAIL		= C_HEAD + 30;
	public static final int 	PRM_STR_ROUTE_KEY 		= C_HEAD + 28;
	public static final int 	PRM_BOOL_REDIRECT 		= C_HEAD + 27;
	public static final int 	PRM_LIST_LEAV_GROUP		= C_HEAD + 33;
	public static final int 	PRM_LONG_GROUP_TIME		= C_HEAD + 34;
	public static final int 	PRM_LIST_LEAV_USER		= C_HEAD + 32;
	public static final int 	PRM_LIST_LEAV_MISU		= C_HEAD + 37;
	public static final int 	PRM_LIST_LEAV_CODE		= C_HEAD + 38;
	public static final int 	PRM_LIST_LEAV_TOKEN		= C_HEAD + 39;
	public static final int 	PRM_LIST_LEAV_PROJMGR		= C_HEAD + 40;
	/**
	 * Project list and address lookups use the pairs 41/42 and 43/44.
	 */
	public static final int 	CMD_GET_PROJECTLIST		= C_HEAD + 41;
	public static final int 	RESP_GET_PROJECTLIST		= C_HEAD + 42;
	public static final int 	PRM_PROJ_URL		= C_HEAD + 47;
	
	public static final int 	PRM_PROJ_LIST		= C_HEAD + 47;
	public static final int 	CMD_GET_PROJMGR_ADDR		= C_HEAD + 43;
	public static final int 	RESP_GET_PROJMGR_ADDR		= C_HEAD + 44;
	public static final int 	PRM_CELLPHONE		= C_HEAD + 45;
	
	public static final int 	PRM_PROJ_KEY		= C_HEAD + 46;
	
	/**
	 * Login-finish (22/23) and register (35/36) fill gaps left in the sequence above.
	 */
	public static final int 	CMD_LOGIN_FINISH	= C_HEAD + 22;
	public static final int 	RESP_LOGIN_FINISH	= C_HEAD + 23;
	public static final int 	CMD_REGISTER	= C_HEAD + 35;
	public static final int 	RESP_REGISTER	= C_HEAD + 36;

}
