/*
 * Sets the command, response and parameter codes for recording logs and for fetching logs between
 * two times. They form one consecutive run from HEAD + 1 to HEAD + 14 (2011071801–2011071814).
 * Unlike the other IMonitor interfaces shown here, it does not extend IMonitorCommon.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorRecord 
{
	public static final int HEAD = 2011071800;
	
	public static final int CMD_RECORD_LOG = 2011071801;
	public static final int RESP_RECORD_LOG = 2011071802;
	public static final int CMD_BETWEEN_LOG = 2011071803;
	public static final int RESP_BETWEEN_LOG = 2011071804;	
	
	public static final int PRM_RECORD_KEY = 2011071805;
	public static final int PRM_LOG_DATAS = 2011071806;
	public static final int PRM_START_TIME = 2011071807;
	public static final int PRM_END_TIME = 2011071808;
	public static final int PRM_TITLE = 2011071809;
	public static final int PRM_SENDER_USER = 2011071810;
	public static final int PRM_COUNT = 2011071811;
	public static final int PRM_TARGET = 2011071812;
	public static final int PRM_SQL = 2011071813;
	public static final int PRM_RECORD_DATAS = 2011071814;
}
