package com.lordator.msc.common.util.prot;

/**
 * 系统命令
 */
public interface ISystem extends IClientCommon {
	/** 2011081000 **/
	public final static int HEAD = 2011081000;
	/** 关闭服务器2011082001 **/
	public final static int CMD_REMOTE_EXIT_SERVER = 2011082001;
	/** 关闭服务器返回2011082002 **/
	public final static int RESP_REMOTE_EXIT_SERVER = 2011082002;
	/** 关闭服务器内容2011082003 **/
	public final static int RPM_EXIT_SERVER_INFO = 2011082003;
	/** 服务器sessionID2011082004 **/
	public final static int RPM_NET_SESSION_ID = 2011082004;
	/** 验证用户sessionID2011082005 **/
	public final static int RPM_IS_VAILDATE_SESSION_ID = 2011082005;
}
