/*
 * Numbers the requests and responses for creating, joining and leaving a P2P transfer room and for
 * transferring a packet, plus two parameters, as offsets from 2012112700.
 */
package com.lordator.protocol.p2p;

public interface IP2PTranProtocol {
	
	public static final int BASE_HEAD = 2012112700;
	
	//---------------------创建P2P转发房间-----------------------
	public static final int CMD_CREATE_TRAN_ROOM = BASE_HEAD + 01;
	public static final int RESP_CREATE_TRAN_ROOM = BASE_HEAD + 02;
	
	//---------------------加入P2P转发房间---------------------
	public static final int CMD_JOIN_TRAN_ROOM = BASE_HEAD + 03;
	public static final int RESP_JOIN_TRAN_ROOM = BASE_HEAD + 04;
	
	//---------------------离开P2P转发房间---------------------
	public static final int CMD_EXIT_TRAN_ROOM = BASE_HEAD + 05;
	public static final int RESP_EXIT_TRAN_ROOM = BASE_HEAD + 06;
	
	//---------------------P2P转发房间转发包请求---------------------
	public static final int CMD_TRANSFER_PACK = BASE_HEAD + 8;
	
	/**
	 * Parameters fill the gaps between commands: 7 comes before CMD_TRANSFER_PACK at 8, and 9
	 * comes after it, so offsets 1 to 9 are each used once.
	 */
	public static final int PRM_LONG_TRAN_ROOM_ID = BASE_HEAD + 07;
	public static final int PRM_LONG_TRANSFER_PKID = BASE_HEAD + 9;
}
