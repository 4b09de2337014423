package com.lordator.msc.common.util.prot;

/**
 * <p> IHeartServer   </p>
 * 
 * 
 * <p> Description </p>
 * 心跳服务器协议定义接口
 * 
 */
public interface IHeartServer {
	/**
	 * 心跳包协议头
	 */
	public static final int HEAD = 10030890;
	/**
	 * 发送一个申请心跳包服务命令。
	 */
	public static final int CMD_HEART_BEAT = HEAD + 1401;
	/**
	 * 返回执行申请心跳包服务命令。
	 */
	public static final int RESP_HEART_BEAT = HEAD + 1402;
	/**
	 * 完成连接
	 */
	public static final int FINISHI_HEART_BEAT = HEAD + 1403;
}
