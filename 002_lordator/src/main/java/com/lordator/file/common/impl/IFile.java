/*
 * Integer message codes for file transfer, grouped into direct, transfer-file, transfer-bytes,
 * point-to-point and group families. Each family has a HEAD value, and its command, response and
 * parameter codes sit just above that head. Most response codes are their command code plus one,
 * so each request and its reply are adjacent values.
 */
package com.lordator.file.common.impl;

public interface IFile {

	/**
	 * Direct-mode codes follow the head one by one: send-ready and receive-ready commands, then
	 * parameter keys for the resume flag, offset, data and size.
	 */
	public static final int DIRECT_FILE_HEAD = 1800000;
	public static final int CMD_DIRECT_SEND_READY = 1800001;
	public static final int CMD_DIRECT_RECV_READY = 1800002;
	public static final int PRM_DIRECT_NEED_CONTINUE = 1800003;
	public static final int PRM_DIRECT_OFFSET = 1800004;
	public static final int PRM_DIRECT_DATA = 1800005;
	public static final int PRM_DIRECT_SIZE = 1800006;
	
	public static final int TRANSFER_FILE_HEAD = 1810000;
	
	/********向对方发送一个文件,通知其接收文件*********/
	public static final int CMD_TRANSFER_FILE_SEND = 1810111;
	/**
	 * The command and response differ by one, as in 1810111 and 1810112.
	 */
	public static final int RESP_TRANSFER_FILE_SEND = 1810112;


	/********通知对方开始接收已收到的消息*********/
	public static final int CMD_TRANSFER_FILE_RECEIVE = 1810131;
	public static final int RESP_TRANSFER_FILE_RECEIVE = 1810132;

	public static final int TRANSFER_BYTERS_HEAD = 1830000;
	
	/********向对方发起要点对点发送字节数据*********/
	public static final int CMD_TRANSFER_BYTES_REGIST = 1830101;
	public static final int RESP_TRANSFER_BYTES_REGIST = 1830102;
	public static final int CMD_TRANSFER_BYTES_DATA = 1830191;
	public static final int RESP_TRANSFER_BYTES_DATA = 1830192;

	/**
	 * The point-to-point family uses the 1820000 range even though it is declared after the
	 * 1830000 bytes family, so declaration order is not numeric order.
	 */
	public static final int P2P_FILE_HEAD = 1820000;
	
	/********向对方发起要点对点发送文件请求*********/
	public static final int CMD_P2P_FILE_REQUEST = 1820090;
	public static final int RESP_P2P_FILE_REQUEST = 1820091;

	/********通知对方开始接收已收到的消息*********/
	public static final int CMD_P2P_FILE_ACCEPT = 1820101;
	public static final int RESP_P2P_FILE_ACCEPT = 1820102;

	/********断点续传相关*********/
	public static final int CMD_P2P_FILE_CONTINUE = 1820103;
	public static final int RESP_P2P_FILE_CONTINUE = 1820104;
	/**
	 * CMD_P2P_FILE_START has no paired response code here.
	 */
	public static final int CMD_P2P_FILE_START = 1820105;

	/********传输文件数据*********/
	public static final int CMD_P2P_FILE_DATA = 1820131;
	public static final int RESP_P2P_FILE_DATA = 1820132;

	/********传输文件结束标志符*********/
	public static final int CMD_P2P_FILE_FINISH = 1820151;
	public static final int RESP_P2P_FILE_FINISH = 1820152;

	public static final int GROUP_FILE_HEAD = 1840000;
	
	/********向群发起要发送文件动作*********/
	public static final int CMD_GROUP_FILE_SEND = 1840210;
	public static final int RESP_GROUP_FILE_SEND = 1840211;

	/********向群里的各个成员发送文件*********/
	public static final int CMD_GROUP_FILE_DATA = 1840220;
	public static final int RESP_GROUP_FILE_DATA = 1840221;

	/********通知群里开始接收文件*********/
	public static final int CMD_GROUP_FILE_RECEIVE = 1840240;
	public static final int RESP_GROUP_FILE_RECEIVE = 1840241;

	/******** 断点续传 *******/
	public static final int PRM_FILE_CONTINUE_SINGLE = 1820121;
	/**
	 * These resume parameter keys lie in the point-to-point range (18201xx), between the continue
	 * and data commands, not in the group range where they are declared.
	 */
	public static final int PRM_FILE_CONTINUE_HEAD = 1820122;
	public static final int PRM_FILE_CONTINUE_TAIL = 1820123;

}
