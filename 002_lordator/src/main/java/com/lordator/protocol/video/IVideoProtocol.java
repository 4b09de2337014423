/*
 * Numeric command, response and parameter keys for video packets, each BASE_HEAD plus a small
 * offset; CMD_VIDEO_DATA, for example, is 2013012801.
 */
package com.lordator.protocol.video;

public interface IVideoProtocol {
	int BASE_HEAD = 2013012800;
	
	int CMD_VIDEO_DATA = BASE_HEAD + 1;
	/**
	 * Each response code is the value right after its command code.
	 */
	int RESP_VIDEO_DATA = BASE_HEAD + 2;
	int CMD_VIDEO_REQ_NEW_KEY_FRAME = BASE_HEAD +3;
	int RESP_VIDEO_REQ_NEW_KEY_FRAME = BASE_HEAD +4;
	/**
	 * 用来指定用户的ID
	 */
	int PRM_LONG_USER_ID = BASE_HEAD + 6;
	/**
	 * 用来标识发出这次RTCP信号的sid
	 */
	int PRM_STR_SID = BASE_HEAD + 5;
	int PRM_INT_PCK_TYPE = BASE_HEAD + 7;
	int PRM_BOOL_VIDEO_RTCP_PACK = BASE_HEAD + 8;
}
