/*
 * Numbers user administration commands, each with its response at command plus one, and the
 * command blocks step by 100 from 10231001. They cover add, bulk add, delete, update, password
 * change, moving users into and out of departments, per-department lookup and notes. Parameter
 * keys run from 10231003 to 10231017, skipping 10231011 and 10231012. The interface inherits
 * IMonitorCommon's members.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorUser extends IMonitorCommon
{
	public static final int USER_HEAD = 10230000;
	
	/**
	 * Declared first although its block is 10231801; the add pair 10231001/10231002 starts the
	 * numbering.
	 */
	public static final int CMD_GET_USER_4_DEPT = 10231801;
	public static final int RESP_GET_USER_4_DEPT = 10231802;
	public static final int CMD_ADD_USER = 10231001;

	public static final int RESP_ADD_USER = 10231002;

	public static final int PRM_USER_NAME = 10231003;
	public static final int PRM_USER_CODE = 10231004;

	public static final int PRM_USER_KEY = 10231005;

	/**
	 * Same name as IMonitorLogin.PRM_USER_DATA but a different value (10231006 against 10171007),
	 * so the key you get depends on which interface the name is reached through. PRM_USER_LIST
	 * differs the same way (10231017 against 10171013).
	 */
	public static final int PRM_USER_DATA = 10231006;

	public static final int CMD_DEL_USER = 10231101;

	public static final int RESP_DEL_USER = 10231102;

	public static final int CMD_UPD_USER = 10231201;

	public static final int RESP_UPD_USER = 10231202;

	public static final int CMD_CHG_PWD = 10231301;
	public static final int RESP_CHG_PWD = 10231302;

	public static final int PRM_USER_PWD = 10231009;
	public static final int PRM_USER_KEYS = 10231007;

	public static final int PRM_USER_DATAS = 10231008;

	public static final int PRM_USER_DEPT_RELATES = 10231010;
	public static final int PRM_USER_NOTES = 10231014;
	
	public static final int PRM_USER_PHONE = 10231015;
	
	
	public static final int CMD_ADD_USER_TO_DEPT = 10231401;
	public static final int RESP_ADD_USER_TO_DEPT = 10231402;
	
	public static final int CMD_DEL_USER_FROM_DEPT = 10231501;
	public static final int RESP_DEL_USER_FROM_DEPT = 10231502;
	
	public static final int CMD_SET_DEPT_USER = 10231601;
	public static final int RESP_SET_DEPT_USER = 10231602;
	
	public static final int CMD_SET_USER_DEPT = 10231701;
	public static final int RESP_SET_USER_DEPT = 10231702;
	
	public static final int PRM_GET_USER_DATAS = 10231013;
	
	public static final int CMD_ADD_USERS = 10231901;
	public static final int RESP_ADD_USERS = 10231902;

	
	public static final int PRM_USER_ERROR_INFO = 10231016;
	public static final int  PRM_USER_LIST = 10231017;

	
	/**
	 * Notes continue past the 19xx block, with send at 10232001 and get at 10232101, declared in
	 * reverse order.
	 */
	public static final int CMD_GET_NOTES = 10232101;
	public static final int RESP_GET_NOTES = 10232102;
	
	public static final int CMD_SEND_NOTES = 10232001;
	public static final int RESP_SEND_NOTES = 10232002;
	
}
