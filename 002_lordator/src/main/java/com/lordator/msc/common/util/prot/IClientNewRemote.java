/*
 * Defines the integer codes for the remote image pop-up, close and control messages and the remote
 * parameter as BASE_HEAD plus offsets 1 to 7, from 2012061501 to 2012061507.
 */
package com.lordator.msc.common.util.prot;

public interface IClientNewRemote {
	/**
	 * 远程 头协议
	 */
	public static final int BASE_HEAD = 2012061500;

	/**
	 * 定电视墙右下角弹出消息下发
	 */
	public static final int CMD_REMOTE_IMAGE = BASE_HEAD + 0x000001;

	/**
	 * 定电视墙右下角弹出消息上报 返回
	 */
	public static final int RESP_REMOTE_IMAGE = BASE_HEAD + 0x000002;

	/**
	 * 关闭电视墙下发
	 */
	public static final int CMD_REMOTE_CLOSE = BASE_HEAD + 0x000003;


	/**
	 * 远程控制下发
	 */
	public static final int CMD_REMOTE_CONTROL = BASE_HEAD + 0x000004;

	/**
	 * 远程控制 返回
	 */
	public static final int RESP_REMOTE_CONTROL = BASE_HEAD + 0x000005;
	
	/**
	 * 取消远程控制
	 */
	public static final int CMD_CANCEL_REMOTE_CTRL = BASE_HEAD + 0x000006;
	
	/**
	 * 远程参数
	 */
	public static final int PRM_REMOTE_PARAM = BASE_HEAD + 0x000007;
	
}
