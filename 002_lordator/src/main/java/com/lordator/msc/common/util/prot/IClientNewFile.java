/*
 * Defines the integer codes for the file notice, grading, close, leave, load and expiry messages
 * as BASE_HEAD plus offsets 1 to 0x0C, so the values run from 2012071501 to 2012071512.
 */
package com.lordator.msc.common.util.prot;

/**
 * BASE_HEAD is also declared, with other values, in IClientNewAudio, IClientNewRemote,
 * IClientNewVideo and IClientNetDisk. Code implementing more than one of these must put the
 * interface name before it.
 */
public interface IClientNewFile {
	/**
	 * 文件 头协议
	 */
	public static final int BASE_HEAD = 2012071500;

	/**
	 * 文件接收完成右下角弹出消息下发
	 */
	public static final int CMD_PRIVATE_FILE = BASE_HEAD + 0x000001;

	/**
	 * 文件接收完成右下角弹出消息上报 返回
	 */
	public static final int RESP_PRIVATE_FILE = BASE_HEAD + 0x000002;

	/**
	 * 定级分类成功下发
	 */
	public static final int CMD_LEVEL_FILE = BASE_HEAD + 0x000003;

	/**
	 * 定级分类成功 返回
	 */
	public static final int RESP_LEVEL_FILE = BASE_HEAD + 0x000004;

	/**
	 * 关闭文件下发
	 */
	public static final int CMD_CLOSE_FILE = BASE_HEAD + 0x000005;
	/**
	 * 关闭文件 返回
	 */
	public static final int RESP_CLOSE_FILE = BASE_HEAD + 0x000006;

	/**
	 * 文件参数
	 */
	public static final int PRM_FILE_PARAM = BASE_HEAD + 0x000007;
	
	/**
	 * 可以离开的文件下发
	 */
	public static final int CMD_LEAVEL_FILE = BASE_HEAD + 0x000008;
	
	/**
	 * 可以离开的文件返回
	 */
	public static final int RESP_LEAVEL_FILE = BASE_HEAD + 0x000009;
	
	/**
	 * 图片加载完成下发
	 */
	public static final int CMD_LEAVEL_CLOSE = BASE_HEAD + 0x00000A;
	
	/**
	 * 届满时间完成下发
	 */
	public static final int CMD_FILE_FINISH = BASE_HEAD + 0x00000B;
	
	/**
	 * 届满时间完成返回
	 */
	public static final int RESP_FILE_FINISH = BASE_HEAD + 0x00000C;
	
	
}
