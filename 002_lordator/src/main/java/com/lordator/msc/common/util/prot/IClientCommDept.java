/*
 * Request/reply codes for adding and deleting a comm dept, plus two parameters, at HEAD plus 1 to
 * 6; extending IClientCommon also brings in its C_HEAD codes.
 */
package com.lordator.msc.common.util.prot;

public interface IClientCommDept extends IClientCommon {

	public static final int 	HEAD 			= 2011062621;
	
	public static final int 	CMD_ADD_COMM_DEPT  			= HEAD + 1;
	public static final int 	RESP_ADD_COMM_DEPT 			= HEAD + 2;
	
	public static final int 	CMD_DEL_COMM_DEPT  			= HEAD + 3;
	public static final int 	RESP_DEL_COMM_DEPT 			= HEAD + 4;
	
	public static final int 	PRM_COMM_DEPT_KEY  			= HEAD + 5;
	public static final int 	PRM_COMM_DEPT_DATA 			= HEAD + 6;

}
