/*
 * Decimal codes for a save service: request and reply pairs plus parameter keys, each made by
 * adding an offset to CLIENT_HEAD, so CMD_ADD is 11020101 and RESP_ADD is 11020102. Commands sit
 * at offsets 101 to 155 and parameters at 1001 to 1018, so the two ranges do not overlap.
 */
package com.lordator.msc.common.util.cmd;

public interface ICmdSave {
	public static final int 	CLIENT_HEAD			= 11020000;

	/**
	 * Each reply is its request plus one; the pairs step by ten from 101 to 151, then continue as
	 * 153 and 154.
	 */
	public static final int 	CMD_ADD				= CLIENT_HEAD + 101;
	public static final int 	RESP_ADD			= CLIENT_HEAD + 102;

	public static final int 	CMD_UPDT				= CLIENT_HEAD + 111;
	public static final int 	RESP_UPDT				= CLIENT_HEAD + 112;

	public static final int 	CMD_SELECT				= CLIENT_HEAD + 121;
	public static final int 	RESP_SELECT				= CLIENT_HEAD + 122;

	public static final int 	CMD_DELETE				= CLIENT_HEAD + 131;
	public static final int 	RESP_DELETE				= CLIENT_HEAD + 132;

	public static final int 	CMD_GET_SUM				= CLIENT_HEAD + 141;
	public static final int 	RESP_GET_SUM			= CLIENT_HEAD + 142;

	public static final int 	CMD_RESET				= CLIENT_HEAD + 151;
	public static final int 	RESP_RESET				= CLIENT_HEAD + 152;

	public static final int 	CMD_GET_NEW_CODE		= CLIENT_HEAD + 153;
	public static final int 	RESP_GET_NEW_CODE		= CLIENT_HEAD + 154;

	/**
	 * CMD_GET_MSGS, at offset 155, has no matching reply code in this interface.
	 */
	public static final int 	CMD_GET_MSGS			= CLIENT_HEAD + 155;

	/**
	 * Parameter offsets run from 1001 to 1018 with no gaps, so a new one would take 1019.
	 */
	public static final int 	PRM_CLASS_NAME		= CLIENT_HEAD + 1001;
	public static final int 	PRM_DATAS			= CLIENT_HEAD + 1002;
	public static final int 	PRM_DKEYS			= CLIENT_HEAD + 1003;
	public static final int 	PRM_SQL				= CLIENT_HEAD + 1004;
	public static final int 	PRM_TKEY			= CLIENT_HEAD + 1005;
	public static final int 	PRM_SUM				= CLIENT_HEAD + 1006;
	public static final int 	PRM_REMOVE			= CLIENT_HEAD + 1007;
	public static final int 	PRM_ADD				= CLIENT_HEAD + 1008;
	public static final int 	PRM_INT_NEW_CODE	= CLIENT_HEAD + 1009;
	public static final int 	PRM_STR_CLASS_NAME	= CLIENT_HEAD + 1010;
	public static final int 	PRM_STR_CODE_NAME	= CLIENT_HEAD + 1011;
	public static final int 	PRM_STR_SQLWHERE	= CLIENT_HEAD + 1012;
	public static final int 	PRM_STR_BEGIN		= CLIENT_HEAD + 1013;
	public static final int 	PRM_STR_END			= CLIENT_HEAD + 1014;
	public static final int 	PRM_LONG_USERKEY1	= CLIENT_HEAD + 1015;
	public static final int 	PRM_LONG_USERKEY2	= CLIENT_HEAD + 1016;
	public static final int 	PRM_STR_KEYWORD	    = CLIENT_HEAD + 1017;
	public static final int 	PRM_INT_MSG_TYPE	= CLIENT_HEAD + 1018;
	
}
