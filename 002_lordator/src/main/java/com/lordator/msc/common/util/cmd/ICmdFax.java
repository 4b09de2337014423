/*
 * Integer codes for a gateway-connect request, its reply and four parameters. Each is made by
 * OR-ing a low code into the head, so CMD_GW_CONNECT is 0x07000101.
 */
package com.lordator.msc.common.util.cmd;

public interface ICmdFax {
	public static final int 	CLIENT_HEAD			= 0x07000000;

	public static final int 	CMD_GW_CONNECT		= CLIENT_HEAD|0x000101;
	public static final int 	RESP_GW_CONNECT		= CLIENT_HEAD|0x000102;

	public static final int 	PRM_CLIENT_VERSION		= CLIENT_HEAD|0x001001;
	public static final int 	PRM_OS_NAME				= CLIENT_HEAD|0x001008;
	public static final int 	PRM_UDP_SERVER_IP		= CLIENT_HEAD|0x003009;
	public static final int 	PRM_UDP_SERVER_PORT     = CLIENT_HEAD|0x00300A;
}
