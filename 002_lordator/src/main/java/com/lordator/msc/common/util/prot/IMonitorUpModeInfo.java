/*
 * Gives an add command, its response at plus one, and name and data parameter keys, consecutive
 * from 10221001 to 10221004.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorUpModeInfo extends IMonitorCommon
{
	public static final int UPMODE_HEAD = 10220000;
	
	public static final int CMD_ADD_UPMODE = 10221001;
	public static final int RESP_ADD_UPMODE = 10221002;
	public static final int PRM_UPMODEINFO_NAME = 10221003;
	
	public static final int PRM_UPMODEINFO_DATA = 10221004;
}
