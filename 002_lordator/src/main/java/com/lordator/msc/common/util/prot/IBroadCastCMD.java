/*
 * Broadcast codes at HEAD plus 1 to 9: two request/reply pairs, then five parameters.
 */
package com.lordator.msc.common.util.prot;

public interface IBroadCastCMD {
	
	public static final int 	HEAD 			= 2011062500;
	
	public static final int 	CMD_SEND_M_BRODCAST  		= HEAD + 1;
	public static final int 	RESP_SEND_M_BRODCAST 		= HEAD + 2;

	public static final int 	CMD_SEND_C_BRODCAST  		= HEAD + 3;
	public static final int 	RESP_SEND_C_BRODCAST 		= HEAD + 4;
	
	public static final int 	PRM_BRODCAST_TITLE = HEAD + 5;
	public static final int 	PRM_BRODCAST_INFO = HEAD + 6;
	/**
	 * Sender is offset 8 and user is offset 7, so the declaration order differs from the value
	 * order.
	 */
	public static final int 	PRM_BRODCAST_SENDER = HEAD + 8;
	public static final int 	PRM_BRODCAST_USER = HEAD + 7;
	public static final int 	PRM_BRODCAST_TIME = HEAD + 9;

}
