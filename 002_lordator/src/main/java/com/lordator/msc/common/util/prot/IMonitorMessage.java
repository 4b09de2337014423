/*
 * Gives the message service one command code and three parameter keys in the 1018xxxx block,
 * inheriting IMonitorCommon's members; no response code is declared.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorMessage extends IMonitorCommon
{
	public static final int MESSAGE_HEAD = 10180000;
	
	public static final int CMD_SEND_MESSAGE = 10181001;
	
	public static final int PRM_MESSAGE_DATA = 10181004;
	public static final int PRM_MESSAGE_KEY = 10181003;
	public static final int PRM_MESSAGE_LIST = 10181005;
}
