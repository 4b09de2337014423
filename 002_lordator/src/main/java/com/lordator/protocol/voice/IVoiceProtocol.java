/*
 * Numeric keys for voice packets, each BASE_HEAD plus an offset; with this base, CMD_VOICE_DATA is
 * 2013012301.
 */
package com.lordator.protocol.voice;

public interface IVoiceProtocol {
	int BASE_HEAD = 2013012300;
	
	int CMD_VOICE_DATA = BASE_HEAD + 1;
	int RESP_VOICE_RTP_DATA = BASE_HEAD + 2;
	/**
	 * 最终用户ID  String
	 */
	int PRM_STR_UID = BASE_HEAD + 11;
	/**
	 * 存放数据包 Bytes[]
	 */
	int PRM_ARR_BYRE = BASE_HEAD + 12;
	int PRM_BOOL_VOICE_RTCP_PACK = BASE_HEAD + 10;
}
