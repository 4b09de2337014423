/*
 * Fixes the numbers for P2P login, master login, creating a P2P session to a user, distributing
 * P2P data, error notices and packet transfer, all offset from HEAD. Commands take offsets 1 to 12
 * and parameters 15 to 22.
 */
package com.lordator.protocol.p2p;

/**
 * P2P使用到的CMD,全部使用H=201306 1900 做为起始
 * 
 *
 */
public interface IP2PCMD {
	/**
	 * Interface fields are implicitly public, static and final, so HEAD and the constants written
	 * without static are still compile-time constants.
	 */
	public final int HEAD = 2013061900;
	//-------------------CMD部分 CMD=201306 1900 +01-----------------------------------//
	/**P2P登录CMD*/
	public final int CMD_P2P = HEAD+01;
	/**P2P登录RESP*/
	public final int RESP_P2P = HEAD+02;
	/**登录P2PMaster CMD*/
	public final int CMD_LOGIN = HEAD+03;
	/**登录P2PMaster RESP*/
	public final int RESP_LOGIN = HEAD+04;
	/**
	 * 新建到某个人的P2P通道
	 */
	public static final int CMD_CREATE_P2P_SID = HEAD+05;
	public static final int RESP_CREATE_P2P_SID = HEAD+06;
	
	/**分发P2P信息*/
	public final int CMD_P2P_ACK = HEAD+07;
	/**分发P2P信息返回*/
	public final int RESP_P2P_ACK = HEAD+8;
	
	/**P2P异常信息通知*/
	public final int CMD_P2P_AV_ACK = HEAD+9;
	/**P2P异常信息通知返回*/
	public final int RESP_P2P_AV_ACK = HEAD+10;
	
	public static final int CMD_P2P_TRAN_PACK = HEAD + 11;
	public static final int RESP_P2P_TRAN_PACK = HEAD + 12;
	
	//------------------------------PARAM部分 H=201306 1900+15-------------------------------------------//
	public static final int PRM_OBJ_P2PINFOS = HEAD+15;
	public static final int PRM_LONG_P2P_SID = HEAD+16;
	public static final int PRM_LIST_USERID = HEAD+17;
	public static final int PRM_BOOL_P2P_IO = HEAD+18;
	public static final int PRM_LONG_V_P2PSESSION = HEAD+19;
	public static final int PRM_LONG_A_P2PSESSION = HEAD+20;
	public static final int PRM_INT_PK_ID = HEAD+21;
	/**
	 * Offsets 13 and 14 are not assigned here, and the next free parameter offset is 23.
	 */
	public static final int PRM_OBJ_DEVICETYPES = HEAD+22;
}
