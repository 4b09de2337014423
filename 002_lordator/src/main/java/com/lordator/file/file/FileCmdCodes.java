/*
 * Command codes for the chunked sender, each an offset from one negative base. For example, start
 * is base+1001 = -1996487703, and the offsets 1001 to 1008 are distinct, so no two codes collide.
 */
package com.lordator.file.file;

public class FileCmdCodes {

	private final static int spareCmdCode = -1996488704;
	public final static int startCmdCode = spareCmdCode + 1001;
	public final static int ackCmdCode = spareCmdCode + 1002;
	public final static int dataCmdCode = spareCmdCode + 1007;
	public final static int ackRequestCmdCode = spareCmdCode + 1005;
	public final static int waitAckCmdCode = spareCmdCode + 1006;
	public final static int resendCmdCode = spareCmdCode + 1008;
	public final static int finishCmdCode = spareCmdCode + 1003;
	public final static int closeCmdCode = spareCmdCode + 1004;

}
