/*
 * Holds the int codes for audio and video signalling between client and server: one-to-one video
 * ask, answer and close, team and temporary group sessions, download notifications, relayed media
 * connections and P2P hole punching. Every code is HEAD plus an offset. Most commands sit at the
 * start of a hundred-block (1001, 1101 … 2601), with the response on the next value. Parameter
 * codes fill offsets 1003 to 1024. Responses pair with commands by value, not by name.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IClientVideo   </p>
 * 
 * 
 * <p> Description </p>
 * 客户端和服务器端音视频接口相关的协议定义接口类
 * 
 */
public interface IClientVideo extends IClientCommon {
	/**
	 * Base for every code here. These are compile-time constants, so the sums are copied into the
	 * classes that use them, and changing HEAD means rebuilding those classes too.
	 */
	public static final int HEAD = 10120000;
	
	/**
	 * Parameter codes start at HEAD + 1003, just after the ask command and its response at 1001
	 * and 1002.
	 */
	public static final int PRM_MEDIA_USERS = HEAD + 1003;
	public static final int PRM_MEDIA_SENDER = HEAD + 1004;
	public static final int PRM_MEDIA_SESSIONID = HEAD + 1005;
	public static final int PRM_MEDIA_ANSWER = HEAD + 1006;
	public static final int PRM_TRANS_DATA = HEAD + 1007;
	
	public static final int PRM_MEDIA_INDEX = HEAD + 1019;	//媒体对象索引
	
	/**
	 * These are listed out of numeric order (1016, 1013, 1015, 1014, 1017, 1018), so scan the
	 * whole file before taking a new offset between 1003 and 1025.
	 */
	public static final int PRM_AVTYPE = HEAD + 1016;
	public static final int PRM_AV_IS_SEND = HEAD + 1013;
	public static final int PRM_AV_FROMID = HEAD + 1015;
	public static final int PRM_AV_MYID = HEAD + 1014;
	public static final int PRM_TODO_TYPE = HEAD + 1017;
	public static final int PRM_MEDIA_ONLOAD_USER = HEAD + 1018;
	
	public static final int PRM_MAIN_KEY = HEAD + 1009;
	public static final int PRM_SUB_KEY = HEAD + 1010;
	/**
	 * The ask at 1001 is answered by RESP_VIDEO_ASK at 1002. Answer and close follow the same
	 * pattern in the 1100 and 1200 blocks.
	 */
	public static final int CMD_PRIVATE_VIDEO_ASK = HEAD + 1001;
	public static final int RESP_VIDEO_ASK = HEAD + 1002;
	public static final int CMD_PRIVATE_VIDEO_ANSWER = HEAD + 1101;
	public static final int RESP_PRIVATE_VIDEO_ANSWER = HEAD + 1102;
	public static final int CMD_PRIVATE_VIDEO_CLOSE = HEAD + 1201;
	public static final int RESP_VIDEO_CLOSE = HEAD + 1202;
	/**
	 * This command takes offset 1025 inside the parameter range, and no code at 1026 is paired
	 * with it as a response.
	 */
	public static final int CMD_MEDIA_STOP_SEND_DATA = HEAD + 1025;
	/**
	 * 创建团队视频
	 */
	public static final int CMD_START_TEAM = HEAD + 1301;
	/**
	 * 创建团队视频响应
	 */
	public static final int RESP_START_TEAM = HEAD + 1302;
	/**
	 * 创建团队视频
	 */
	public static final int CMD_START_GROUP_TEAM = HEAD + 1401;
	/**
	 * 创建团队视频响应
	 */
	public static final int RESP_START_GROUP_TEAM = HEAD + 1402;
	
	/**
	 * 进入团队视频通知队列
	 */
	public static final int CMD_NOTIFY_TEAM = HEAD + 1501;
	/**
	 * 进入团队视频通知响应
	 */
	public static final int RESP_NOTIFY_TEAM = HEAD + 1502;
	
	/**
	 * 请求加入团队视频
	 */
	public static final int CMD_REQUEST_TEAM = HEAD + 1601;
	/**
	 * 请求加入团队视频响应
	 */
	public static final int RESP_REQUEST_TEAM = HEAD + 1602;
	/**
	 * 点对点交换流数据
	 */
	public static final int CMD_TRANS_AV = HEAD + 1701;
	/**
	 * 点对点交换流数据响应
	 */
	public static final int RESP_TRANS_AV = HEAD + 1702;
	/**
	 * 点到N点交换流数据
	 */
	public static final int CMD_TRANS_GROUP_AV = HEAD + 1801;
	/**
	 * 点到N点交换流数据响应
	 */
	public static final int RESP_TRANS_GROUP_AV = HEAD + 1802;
	/**
	 * 发送端点通知接收端点需要连接下载
	 */
	public static final int CMD_NOTIFY_DOWNLOAD = HEAD + 1901;
	/**
	 * 发送端点通知接收端点需要连接下载,接收端点准我接收
	 */
	public static final int RESP_NOTIFY_DOWNLOAD = HEAD + 1902;
	/**
	 * 临时组N点音视频请求命令，返回自己FromID
	 */
	public static final int CMD_TEMPG_AV_ASK = HEAD + 2101;
	/**
	 * 临时N点音视频回应命令，返回自己FromID
	 */
	public static final int RESP_GROUP_AV_ASK = HEAD + 2102;
	/**
	 * 临时组音视频回答命令，发送方与置组回答时发送，返回MyID和成员FromID
	 */
	public static final int CMD_GROUP_AV_ANSWER = HEAD + 2001;
	/**
	 * 临时组音视频回答回应命令
	 */
	public static final int RESP_TEMPG_AV_ANSWER = HEAD + 2002;
	
	/**
	 * 收发机发送媒体连接,给接收机信息
	 */
	public static final int CMD_GROUP_AV_START = HEAD + 2201;
	
	/**
	 * Response for CMD_GROUP_AV_START: 2202 follows the command's 2201.
	 */
	public static final int RESP_GROUP_AV_START = HEAD + 2202;

	/***
	 * 临时组群播 发送端点通知接收端点需要连接下载
	 */
	public static final int CMD_NOTIFY_DOWNLOAD_GROUP = HEAD + 2501;
	/**
	 * 临时组通知下载成功时才调
	 */
	public static final int RESP_NOTIFY_DOWNLOAD_GROUP = HEAD + 2502;
	
	/**
	 * 临时组通知在线状态
	 */
	public static final int CMD_NOTIFY_ONLOAD_GROUP = HEAD + 2401;
	/**
	 * 临时组
	 */
	public static final int RESP_TEMPG_NOTIFY_ONLOAD = HEAD + 2402;
	
	/***
	 * 双方通过中转服务器建立媒体连接
	 */
	public static final int CMD_MEDIA_REQUEST = HEAD + 2601;
	
	/**
	 * Pairs with CMD_MEDIA_REQUEST at 2601 even though its name carries TEMPG. The P2P codes below
	 * reuse the same 2600 block at 2603 to 2606.
	 */
	public static final int RESP_TEMPG_MEDIA_REQUEST = HEAD + 2602;
	
	/**
	 * 临时组关闭
	 */
	public static final int CMD_GROUPAV_CLOSE = HEAD + 2301;
	
	/**
	 * Response to CMD_GROUPAV_CLOSE, at 2302 after the command's 2301.
	 */
	public static final int RESP_GROUPAV_CLOSE = HEAD + 2302;
	
	//--------------------------------------------------------P2P-----------------------------------------------------------------
	/**
	 * 媒体打洞通信地址
	 */
	public static final int CMD_MEDIA_P2P_ADDRESS_INFO = HEAD + 2603;
	/**
	 * 响应的打洞通信地址
	 */
	public static final int RESP_MEDIA_P2P_ADDRESS_INFO = HEAD + 2604;
	/**
	 * 打洞成功通知服务器的数据
	 */
	public static final int CMD_MEDIA_TRAN_ROOM_ID = HEAD + 2605;
	/**
	 * 打洞成功通知服务器的数据响应
	 */
	public static final int RESP_MEDIA_TRAN_ROOM_ID = HEAD + 2606;
	
	
	/**
	 * 客户端发送-媒体P2P打洞成功后交换的房间ID
	 */
	public static final int PAM_MEDIA_P2P_LONG_TRANROOM_ID = HEAD + 1024;
	
	/**
	 * 客户端发送-接收服务器回应客户端判断结果。
	 */
	public static final int PAM_MEDIA_P2P_BOOL_CANP2P = HEAD + 1023;
	/**
	 * 客户端发送-客户端类型
	 */
	public static final int PAM_MEDIA_P2P_INT_NAT_TYPE = HEAD + 1022;
	/**
	 * 客户端发送-本地局域网内的真实地址
	 */
	public static final int PAM_MEDIA_P2P_STR_LOCAL_ADDR = HEAD + 1020;
	/**
	 * 客户端发送-本地NAT映射外网的真实地址
	 */
	public static final int PAM_MEDIA_P2P_STR_NAT_ADDR = HEAD + 1021;
	
}
