/*
 * Defines the integer codes for the audio pop-up, close, stop-sending and parameter messages as
 * BASE_HEAD plus offsets 1 to 5, which gives values 2012081501 to 2012081505.
 */
package com.lordator.msc.common.util.prot;

public interface IClientNewAudio {
	/**
	 * 语音 头协议
	 */
	public static final int BASE_HEAD = 2012081500;

	/**
	 * 定语音完成右下角弹出消息下发
	 */
	public static final int CMD_PRIVATE_AUDIO = BASE_HEAD + 0x000001;

	/**
	 * 定语音完成右下角弹出消息上报 返回
	 */
	public static final int RESP_PRIVATE_AUDIO = BASE_HEAD + 0x000002;

	/**
	 * 关闭音频下发
	 */
	public static final int CMD_CLOSE_AUDIO = BASE_HEAD + 0x000003;
	/**
	 * 停止语音数据发送
	 */
	public static final int CMD_AUDIO_STOP_SEND_DATA = BASE_HEAD + 0x000004;
	
	/**
	 * 语音参数参数
	 */
	public static final int PRM_AUDIO_PARAM = BASE_HEAD + 0x000005;

}
