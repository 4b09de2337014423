/*
 * Department codes in steps of 100 above 10040000: four request/reply pairs at 1001 to 1302, each
 * reply its request plus one, then two keys at 1401 and 1402. IClientCommon's codes come through
 * inheritance.
 */
package com.lordator.msc.common.util.prot;

public interface IClientDept extends IClientCommon{

	public static final int 	DEPT_HEAD 			= 10040000;
	
	public static final int 	CMD_ADD_DEPT  			= DEPT_HEAD + 1001;
	public static final int 	RESP_ADD_DEPT 			= DEPT_HEAD + 1002;
	
	public static final int 	CMD_DEL_DEPT  			= DEPT_HEAD + 1101;
	public static final int 	RESP_DEL_DEPT 			= DEPT_HEAD + 1102;
	
	public static final int 	CMD_REFESH_DESPSET  	= DEPT_HEAD + 1201;
	public static final int 	RESP_REFESH_DESPSET 	= DEPT_HEAD + 1202;
	
	public static final int 	CMD_REFESH_DEPT        	= DEPT_HEAD + 1301;
	public static final int 	RESP_REFESH_DEPT       	= DEPT_HEAD + 1302;
	
	public static final int 	PRM_DEPT_KEY 			= DEPT_HEAD + 1401;
	
	public static final int 	PRM_OWNUSER_KEY 		= DEPT_HEAD + 1402;
	
}
