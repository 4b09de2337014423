/*
 * Numbers the UDP connect exchange and two ask rounds, each request with its response one higher.
 * Then come parameters for the NAT and connect addresses and PRM_LONG_UDP_SID.
 */
package com.lordator.protocol.udp;

public interface IUdpCmd {
	/**
	 * UDP 通讯包CMD 开头的通讯包需要进行C/S通信校验
	 */
	public static final int BASE_HEAD = 2012112000;
	
	/**
	 * CMD_CONNECT:C/S端UDP穿透信息
	 */
	public static final int CMD_CONNECT = BASE_HEAD + 01;
	public static final int RESP_CONNECT = BASE_HEAD + 02;
	
	public static final int CMD_ASK_1 = BASE_HEAD + 03;
	public static final int RESP_ASK_1 = BASE_HEAD + 04;
	
	public static final int CMD_ASK_2 = BASE_HEAD + 05;
	public static final int RESP_ASK_2 =BASE_HEAD + 06;
	
	/**
	 * Parameters continue straight after the last command pair, so offsets 1 to 9 are each used
	 * once.
	 */
	public static final int PRM_STR_NAT_ADDRESS = BASE_HEAD + 07;
	public static final int PRM_STR_CONNECT_ADDRESS = BASE_HEAD + 8;
	
	public static final int PRM_LONG_UDP_SID = BASE_HEAD + 9;
}
