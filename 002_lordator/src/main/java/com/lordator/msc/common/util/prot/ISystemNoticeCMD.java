/*
 * Codes for a system notice exchange: a command, its reply one higher, and a list key.
 */
package com.lordator.msc.common.util.prot;

/**
 * Values are inlined constants.
 */
public interface ISystemNoticeCMD {
	/**2010030100**/
	public final static int HEAD=2010030100;
	/**2010030101**/
	public final static int CMD_SYSTEM_NOTICE=2010030101;
	/**2010030102**/
	public final static int RESP_SYSTEM_NOTICE = 2010030102;
	/**2010030103**/
	public final static int PRM_SYSTEM_NOTICE_LIST=2010030103;
}
