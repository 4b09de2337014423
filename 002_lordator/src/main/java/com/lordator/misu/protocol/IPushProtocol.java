package com.lordator.misu.protocol;

/**
 * 推送系统协议
 */
public interface IPushProtocol {

	/*--------------------------------
	 * 命令参数字头标识
	 *--------------------------------*/
	/**参数字头标识*/
	public static final int PARAM_HEAD = 2014060900;
	
	/*--------------------------------
	 * 命令基础标识
	 *--------------------------------*/
	public static final int BASE_HEAD = 2014060900;
	
	/**参数对象消息列表*/
	public static final int PRM_OBJLIST_MSGLIST = BASE_HEAD+2;
	
	/*--------------------------------
	 * 项目信息推送
	 *--------------------------------*/
	
	/**消息推送通知命令*/
	public static final int CMD_MSG_NOTICE = BASE_HEAD+3;
	/**消息推送通知响应*/
	public static final int RESP_MSG_NOTICE = BASE_HEAD+4;
	
}
