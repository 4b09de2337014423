/*
 * Integer ids for log service commands, responses and parameters, all offset from CLIENT_HEAD.
 */
package com.lordator.msc.common.msc.log;

public interface ICmdLog {
	//client 起始自定义服务编码定义
	public static final int CLIENT_HEAD      = 11130000;
	
	/**
	 * Each response is its command plus one: CMD_ADD is 11130101 and RESP_ADD is 11130102.
	 * Parameters start at offset 1002.
	 */
	public static final int CMD_ADD          = (CLIENT_HEAD+101);
	public static final int CMD_QUERY        = (CLIENT_HEAD+111);

	public static final int RESP_ADD         = (CLIENT_HEAD+102);
	public static final int RESP_QUERY       = (CLIENT_HEAD+112);
	
	public static final int PRM_DATAS  = (CLIENT_HEAD+1002);
	public static final int PRM_RECORD_KEY  = (CLIENT_HEAD+1003);
	public static final int PRM_SQL  = (CLIENT_HEAD+1004);
	public static final int PRM_FROM = (CLIENT_HEAD+1005);
	public static final int PRM_TO   = (CLIENT_HEAD+1006);
	
}
