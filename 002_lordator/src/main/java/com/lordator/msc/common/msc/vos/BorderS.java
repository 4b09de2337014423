/*
 * Message subclass with a broadcast title, a sleep time and a delivery mode. state defaults to
 * SEND_ONLINE (1) rather than SEND_ALL (0).
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.vos.msg.MsgS;

public class BorderS extends MsgS {

	private static final long serialVersionUID4 = 6065759637303425415L;
	
	/**
	 * 向所有人发送
	 */
	public static final int SEND_ALL = 0;
	/**
	 * 向在线用户发送
	 */
	public static final int SEND_ONLINE = 1;

	/**
	 * 休眠时间
	 */
	public Long sleepTime = null;
	/**
	 * 广播的标题
	 */
	public String title = null;
	/**
	 * 广播的显示方式
	 * SEND_ALL SEND_ONLINE
	 */
	public int state = SEND_ONLINE;

}
