/*
 * Numbers the client hole-punching exchange: swapping addresses, finishing the hole, CMD_ASK_A_B
 * and CMD_CONNECT_ALL, each request with its response one higher, plus address and mode
 * parameters.
 */
package com.lordator.protocol.p2phole;

/**
 * 客户端P2P打洞协议定义
 *
 */
public interface IP2PHoleCMD {
	public static final int BASE_HEAD = 2012112900;
	
	/*CMD_EXCHANGE_ADDRESS 交换彼此IO地址*/
	public static final int CMD_EXCHANGE_ADDRESS = BASE_HEAD + 01;
	public static final int RESP_EXCHANGE_ADDRESS = BASE_HEAD + 02;
	
	public static final int CMD_HOLE_FINISH = BASE_HEAD + 03;
	public static final int RESP_HOLE_FINISH = BASE_HEAD + 04;
	
	public static final int CMD_ASK_A_B = BASE_HEAD + 11;
	public static final int RESP_ASK_A_B = BASE_HEAD + 12;
	
	public static final int CMD_CONNECT_ALL = BASE_HEAD + 17;
	public static final int RESP_CONNECT_ALL = BASE_HEAD + 18;
	
	/*参数号从 2012113000 开始*/
	public static final int PRM_OBJ_IO_ADDRESS = BASE_HEAD + 101;
	
	/**
	 * Parameters start at offset 101, well clear of the command offsets, which stop at 18. For
	 * example, PRM_OBJ_IO_ADDRESS is 2012112900 + 101 = 2012113001.
	 */
	public static final int PRM_STR_A_P2P_ADDRESS = BASE_HEAD + 102;
	
	public static final int PRM_STR_B_P2P_ADDRESS = BASE_HEAD + 103;
	
	public static final int PRM_BOOL_LOCAL_MODEL = BASE_HEAD + 104;
	
	public static final int PRM_BOOL_LOCAL_WIRELESS = BASE_HEAD + 105;
	
	public static final int PRM_STR_TCP_ACCEPT_ADDRESS = BASE_HEAD + 106;
}
