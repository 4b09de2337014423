/*
 * Decimal codes for fax operations, each FAX_HEAD plus an offset. Six request/reply pairs sit at
 * 101 to 112, where every reply is its request plus one, and parameter keys sit at 401 to 407.
 */
package com.lordator.msc.common.util.cmd;

public interface IFaxParam {
	public static final int 	FAX_HEAD			= 10120000; 

	public static final int 	CMD_GET_FAX			= FAX_HEAD + 101;
	public static final int 	RESP_GET_FAX		= FAX_HEAD + 102;

	public static final int 	CMD_MOVE_FAX		= FAX_HEAD + 103;
	public static final int 	RESP_MOVE_FAX		= FAX_HEAD + 104;

	public static final int 	CMD_TARGET_BACK		= FAX_HEAD + 105;
	public static final int 	RESP_TARGET_BACK	= FAX_HEAD + 106;

	public static final int 	CMD_SEND_FAX		= FAX_HEAD + 107;
	public static final int 	RESP_SEND_FAX		= FAX_HEAD + 108;

	public static final int 	CMD_RECV_FAX		= FAX_HEAD + 109;
	public static final int 	RESP_RECV_FAX		= FAX_HEAD + 110;

	public static final int 	CMD_GET_NUMS		= FAX_HEAD + 111;
	public static final int 	RESP_GET_NUMS		= FAX_HEAD + 112;

	public static final int 	PRM_FAX_SIZE		= FAX_HEAD + 401;
	public static final int 	PRM_FAX				= FAX_HEAD + 402;
	public static final int 	PRM_TARGET_FAX		= FAX_HEAD + 403;
	public static final int 	PRM_FAX_BYTES		= FAX_HEAD + 404;
	public static final int 	PRM_FAX_HASDOC		= FAX_HEAD + 405;
	public static final int 	PRM_FAX_NUMS        = FAX_HEAD + 406;
	/**
	 * FAX_TRAN_PORT continues the 400 block at offset 407, giving 10120407; the next free offset
	 * there is 408.
	 */
	public static final int 	FAX_TRAN_PORT       = FAX_HEAD + 407;
	
}
