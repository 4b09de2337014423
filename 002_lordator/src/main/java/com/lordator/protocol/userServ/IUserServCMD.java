/*
 * Numbers the client-to-server messages, each request with its response one higher: login,
 * fetching and deleting cached contacts on a node, syncing a node with the master, refreshing
 * contacts, asking a user's node address and CMD_GET_RESLIST. Commands and parameters interleave:
 * commands hold offsets 1 to 12 and 22 to 23, and parameters hold 13 to 21 and 24 to 26.
 */
package com.lordator.protocol.userServ;

/**
 * 客户端与Serv通信
 *
 */
public interface IUserServCMD {
	public static final int BASE_HEAD = 2013061200;
	/** 登录 */
	public static final int CMD_LOGIN_SERV = BASE_HEAD + 01;
	/**
	 * CMD_LOGIN_SERV is 2013061201 and RESP_LOGIN_SERV is 2013061202.
	 */
	public static final int RESP_LOGIN_SERV = BASE_HEAD + 02;
	
	/**
	 * 获取用户在当前节点的联系人(全部)
	 */
	public static final int CMD_GET_SERVUSER_LIST = BASE_HEAD + 03;
	public static final int RESP_GET_SERVUSER_LIST = BASE_HEAD + 04;
	
	/**
	 * 删除用户在当前节点的缓存联系人(单个)
	 */
	public static final int CMD_DEL_SERVUSER_LIST = BASE_HEAD + 05;
	public static final int RESP_DEL_SERVUSER_LIST = BASE_HEAD + 06;
	
	/**
	 * 刷新Serv节点与Master节点联系人
	 */
	public static final int CMD_SERVSYN_HEARTBEAT = BASE_HEAD + 07;
	public static final int RESP_SERVSYN_HEARTBEAT = BASE_HEAD + 8;
	
	/**
	 * 刷新用户联系人
	 */
	public static final int CMD_CHANGE_TRAINS_PACK = BASE_HEAD + 9;
	public static final int RESP_CHANGE_TRAINS_PACK = BASE_HEAD + 10;
	
	/**
	 * 获取用户在Master节点中用户的节点地址
	 */
	public static final int CMD_ASK_SERVUSER = BASE_HEAD + 11;
	public static final int RESP_ASK_SERVUSER = BASE_HEAD + 12;
	
	/**
	 * 获取用户SERVKEY参数
	 */
	public static final int PRM_STR_SERVKEY = BASE_HEAD + 13;
	
	/**
	 * 获取用户VPackUserState参数
	 */
	public static final int PRM_LIST_SERVUSER = BASE_HEAD + 14;
	
	/**
	 * 数据包ID参数
	 */
	public static final int PRM_INT_PK_ID = BASE_HEAD + 15;
	
	/**
	 * 需要增加、更新、删除的用户参数
	 */
	public static final int PRM_LIST_ADD_SERVUSERLIST = BASE_HEAD + 16;
	/**
	 * The add, update and delete parameters take consecutive offsets 16 to 18.
	 */
	public static final int PRM_LIST_UPD_SERVUSERLIST = BASE_HEAD + 17;
	public static final int PRM_LONG_DEL_SERVUSERLIST = BASE_HEAD + 18;
	
	public static final int PRM_LONG_LAST_SYN_TIME = BASE_HEAD + 19;
	
	public static final int PRM_LONG_LIST_USERKEY = BASE_HEAD + 20;
	
	/**
	 * This pair takes offsets 22 and 23, skipping 21, which PRM_LONG_REMOTE_TIMEKEY holds below.
	 */
	public static final int CMD_GET_RESLIST = BASE_HEAD + 22;
	public static final int RESP_GET_RESLIST = BASE_HEAD + 23;
	
	public static final int PRM_LONG_REMOTE_TIMEKEY = BASE_HEAD + 21;
	public static final int PRM_LIST_RESLIST = BASE_HEAD + 24;
	
	/**
	 * After these two, the next free offset is 27.
	 */
	public static final int PRM_STR_GWINFO_SERV_ADDR = BASE_HEAD + 25;
	public static final int PRM_STR_GWINFO_ROUTE_ADDR = BASE_HEAD + 26;
}
