/*
 * Integer status codes for pack handling, all in the 0x15000000 range: new, base, return,
 * acknowledgement, ping, error with resend, timeout, retry and close.
 */
package com.lordator.common.net.pack;

public interface PackStatus {
	public final static int PACK_NEW = 0x15000007;
	public final static int PACK_BASE = 0x15000000;
	public final static int PACK_RETURN = 0x15000006;

	/**
	 * 报文回执
	 */
	public final static int PACK_ACK = 0x15000005;

	/**
	 * 报文请求打通通信通道
	 */
	public final static int PACK_PING = 0x15000003;

	/**
	 * 数据报文错误-重新发送
	 */
	public final static int PACK_ERROR = 0x15000004;

	/**
	 * 数据报文超时
	 */
	public final static int PACK_TIMEOUT = 0x15000008;

	/**
	 * 数据报文重发
	 */
	public final static int PACK_RETRY = 0x15000001;

	/**
	 * 关闭通信连接
	 */
	public final static int PACK_CLOSE = 0x15000002;
}
