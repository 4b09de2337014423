/*
 * Numbers commands to start, stop and reboot a service, each with its response at command plus
 * one. Two parameter keys sit between the start pair and the stop pair, and the command blocks
 * step by 100 from 10201001.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorService extends IMonitorCommon {

	public static final int SERVICE_HEAD = 10200000;

	public static final int CMD_START_SERVICE = 10201001;
	public static final int RESP_START_SERVICE = 10201002;

	public static final int PRM_SERVICE_NAME = 10201003;
	public static final int PRM_SERVICE_KEYS = 10201004;
	
	public static final int CMD_STOP_SERVICE = 10201101;
	public static final int RESP_STOP_SERVICE = 10201102;
	
	public static final int CMD_REBOOT_SERVICE = 10201201;
	public static final int RESP_REBOOT_SERVICE = 10201202;
}
