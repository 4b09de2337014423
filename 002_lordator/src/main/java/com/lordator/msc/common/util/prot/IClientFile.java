/*
 * File and photo transfer codes at HEAD plus 1 to 24, with every offset used once; unlike its
 * sibling interfaces, this one does not extend IClientCommon.
 */
package com.lordator.msc.common.util.prot;

public interface IClientFile {
	
	public static final int 	HEAD 			= 2011072500;
	
	public static final int 	CMD_PRIVATE_FILE  					= HEAD + 1;
	public static final int 	RESP_PRIVATE_FILE 					= HEAD + 2;
	
	/**
	 * Leave, cancel and refuse have no reply codes of their own.
	 */
	public static final int 	CMD_PRIVATE_LEAVE_FILE 				= HEAD + 3;
	public static final int 	CMD_PRIVATE_CANCEL_FILE 			= HEAD + 4;
	public static final int 	CMD_PRIVATE_REFFUSE_FILE			= HEAD + 5;
	
	/**
	 * The three photo commands sit at 6, 9 and 12, interleaved with the group and temp-group file
	 * codes.
	 */
	public static final int 	CMD_PRIVATE_SEND_PHOTO  			= HEAD + 6;
	public static final int 	CMD_GROUP_SEND_PHOTO    			= HEAD + 9;
	public static final int 	CMD_TEMP_GROUP_SEND_PHOTO 			= HEAD + 12;

	public static final int 	CMD_TEMPG_FILE 						= HEAD + 10;
	public static final int 	RESP_TEMPG_FILE			   			= HEAD + 11;
	
	public static final int 	PRM_FILE_NAME  						= HEAD + 13;
	public static final int 	PRM_FILE_SIZE  						= HEAD + 14;
	public static final int 	PRM_FILE_SESSION_ID 				= HEAD + 15;
	public static final int 	PRM_FILE_ISFLODER  					= HEAD + 16;
	/**
	 * Keys 17 to 21 form the P2P group.
	 */
	public static final int 	PRM_P2P_LOCAL_ADDR 					= HEAD + 17;
	public static final int 	PRM_P2P_NAT_ADDR   					= HEAD + 18;
	public static final int 	PRM_P2P_NAT_TYPE   					= HEAD + 19;
	public static final int 	PRM_P2P_USOCKET    					= HEAD + 20;
	public static final int 	PRM_P2P_TRAN_CANSEEK                = HEAD + 21;
	public static final int 	PRM_FILE_TRAN_ROOM_SESSIONID        = HEAD + 22;
	public static final int 	PRM_FILE_TRAN_EVENT_TYPE           	= HEAD + 23;
	public static final int 	PRM_CANCLE_SEND_LEAVEL_FILE    		= HEAD + 24;

	/**
	 * Group file codes take offsets 7 and 8, declared last although they are numerically early.
	 */
	public static final int 	CMD_GROUP_FILE_DATA 	= 		HEAD + 7;
	public static final int 	CMD_GROUP_FILE_RESP     = 		HEAD + 8;

}
