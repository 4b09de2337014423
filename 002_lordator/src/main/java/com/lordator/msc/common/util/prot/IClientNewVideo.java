/*
 * Defines the integer codes for the video pop-up, close, stop-sending and parameter messages as
 * BASE_HEAD plus offsets 1 to 5, which gives values 2012041501 to 2012041505.
 */
package com.lordator.msc.common.util.prot;

public interface IClientNewVideo {
	/**
	 * 视频 头协议
	 */
	public static final int BASE_HEAD = 2012041500;

	/**
	 * 定视频完成右下角弹出消息下发
	 */
	public static final int CMD_PRIVATE_VIDEO = BASE_HEAD + 0x000001;

	/**
	 * 定视频完成右下角弹出消息上报 返回
	 */
	public static final int RESP_PRIVATE_VIDEO = BASE_HEAD + 0x000002;

	/**
	 * 关闭视频下发
	 */
	public static final int CMD_CLOSE_VIDEO = BASE_HEAD + 0x000003;


	/**
	 * 停止视频发送数据
	 */
	public static final int CMD_VIDEO_STOP_SEND_DATA = BASE_HEAD + 0x000004;
	 // 视频参数
    public static final int PRM_VIDEO_PARAM = BASE_HEAD + 0x000005;
	
}
