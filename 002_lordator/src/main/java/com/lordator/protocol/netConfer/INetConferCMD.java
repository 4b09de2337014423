/*
 * Assigns the int command, response and parameter numbers for conference rooms: creating, joining,
 * leaving and deleting a room, opening and closing sender and receiver channels, sending data and
 * the notices pushed to members. All of them are offsets from one ten-digit base. Each request
 * code is followed by its response code one higher, and notices have no response. Offsets 1 to 33
 * are each used once, though the parameters are not listed in numeric order, so the next free
 * offset is 34.
 */
package com.lordator.protocol.netConfer;

/** 
 * NetConferProtocol 中使用的CMD号定义.
 * CMD号与参数号都从 BASE_HEAD 开始递增1, 这样方便查询
 */
public interface INetConferCMD {
	
	/*NetConfer 会议类型包头(长度占位 10位)*/
	public static final int BASE_HEAD = 2013010100;
	
	/*创建会议*/
	public static final int CMD_CREATE_ROOM = BASE_HEAD + 01;
	/**
	 * Each response number sits one above its request: CMD_CREATE_ROOM is 2013010101 and
	 * RESP_CREATE_ROOM is 2013010102.
	 */
	public static final int RESP_CREATE_ROOM = BASE_HEAD + 02;
	
	/*加入会议*/
	public static final int CMD_JOIN_ROOM = BASE_HEAD + 03;
	public static final int RESP_JOIN_ROOM = BASE_HEAD + 04;
	
	/*退出会议*/
	public static final int CMD_EXIT_ROOM = BASE_HEAD + 05;
	public static final int RESP_EXIT_ROOM = BASE_HEAD + 06;
	
	/*创建会议SenderChannel*/
	public static final int CMD_CREATE_SENDER_CHANNEL =  BASE_HEAD + 07;
	/**
	 * Offsets 01 to 07 above are octal literals whose values equal their digits. From 8 on, the
	 * offsets are written without a leading zero, since 08 and 09 are not valid Java literals.
	 */
	public static final int RESP_CREATE_SENDER_CHANNEL =  BASE_HEAD + 8;
	
	/*删除会议SenderChannel*/
	public static final int CMD_DELETE_SENDER_CHANNEL =  BASE_HEAD + 9;
	public static final int RESP_DELETE_SENDER_CHANNEL =  BASE_HEAD + 10;
	
	/*创建会议RecverChannel*/
	public static final int CMD_CREATE_RECVER_CHANNEL =  BASE_HEAD + 11;//控制发送的相关参数
	public static final int RESP_CREATE_RECVER_CHANNEL =  BASE_HEAD + 12;
	
	/*发送会议数据*/
	public static final int CMD_SEND_PCK =  BASE_HEAD + 13;//发送会议数据
	public static final int RESP_SEND_PCK =  BASE_HEAD + 14;
	
	/*会议用户收到数据通知*/
	public static final int CMD_SEND_RECV_PCK =  BASE_HEAD + 15;//会议用户发送数据到用户通知
	
	/*会议有人加入通知*/
	public static final int CMD_JOIN_NOTIRY =  BASE_HEAD + 16;//会议有加入通知
	
	/*会议有人退出通知*/
	public static final int CMD_EXIT_NOTIRY =  BASE_HEAD + 17;//会议有用户退出通知
	
	/*会议有人创建发送通道通知*/
	public static final int CMD_CREATE_SENDER_CHANNEL_NOTIRY =  BASE_HEAD + 18;
	
	/*会议有人删除发送通道通知*/
	public static final int CMD_DELETE_SENDER_CHANNEL_NOTIRY =  BASE_HEAD + 19;
	
	/*会议在数据库的房间的Id*/
	public static final int PRM_LONG_ROOMID =  BASE_HEAD + 20;
	
	/*会议传送数据包ID*/
	public static final int PRM_INT_PKID =  BASE_HEAD + 21;
	
	/*会议上一次错误*/
	public static final int PRM_INT_LAST_ERROR =  BASE_HEAD + 29;
	
	/*创建会议请求加入*/
	public static final int PRM_BOOL_CREATEROOM_JOIN =  BASE_HEAD + 30;
	
	/*删除会议*/
	public static final int CMD_DELETE_ROOM =  BASE_HEAD + 31;
	/**
	 * The delete pair takes offsets 31 and 32, after the parameters at 20 to 30, so no command
	 * number equals a parameter number in this interface.
	 */
	public static final int RESP_DELETE_ROOM =  BASE_HEAD + 32;
	
	/*会议被删除通知*/
	public static final int CMD_DELETE_ROOM_NOTIRY =  BASE_HEAD + 33;
	
	/*会议设置的接收的最大用户数*/
	public static final int PRM_INT_MAX_SENDER =  BASE_HEAD + 27;;
	
	/*会议设置的最大用户数*/
	public static final int PRM_INT_MAX_ROOM_USER =  BASE_HEAD + 28;;
	
	/*会议报告的发送用户的UID*/
	public static final int PRM_STR_SEND_UID =  BASE_HEAD + 22;
	
	/*会议报告的接收用户的UID*/
	public static final int PRM_STR_RECV_UID =  BASE_HEAD + 23;
	
	/*会议报告接收数据的发送用户UID集合*/
	public static final int PRM_STR_ARR_SENDER_UIDS =  BASE_HEAD + 24;
	
	/*会议报告包含的所有用户UID*/
	public static final int PRM_STR_ARR_USER_UIDS =  BASE_HEAD + 25;
	
	/*会议报告的有人加入用户的UID*/
	public static final int PRM_STR_USER_ID =  BASE_HEAD + 26;
}
