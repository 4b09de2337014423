/*
 * Numbers the role and power administration commands, with the parameter keys they carry: adding,
 * updating and deleting roles and powers, and linking powers to roles and roles to users. Each
 * command is paired with a response one above it. Values sit in the 1019xxxx block under
 * POWER_HEAD, and the interface inherits IMonitorCommon's members.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorPower extends IMonitorCommon
{
	public static final int POWER_HEAD = 10190000;
	
	public static final int CMD_ADD_ROLE = 10191001;
	public static final int RESP_ADD_ROLE = 10191002;
	/**
	 * Role parameter keys run from 10191003 to 10191008, right after the add-role pair; 10191009
	 * goes to PRM_DEL_USER_ROLE_TYPE further down.
	 */
	public static final int PRM_ROLE_NAME = 10191003;
	public static final int PRM_ROLE_KEY = 10191004;
	public static final int PRM_ROLE_KEYS = 10191005;
	public static final int PRM_ROLE_DATA = 10191006;
	public static final int PRM_ROLE_LIST2 = 10191007;
	public static final int PRM_ROLE_REPEAT = 10191008;


	public static final int CMD_UPD_ROLE = 10191201;
	public static final int RESP_UPD_ROLE = 10191202;
	
	public static final int CMD_DEL_ROLE = 10191401;
	public static final int RESP_DEL_ROLE = 10191402;
	
	public static final int CMD_ADD_POWER = 10191101;
	public static final int RESP_ADD_POWER = 10191102;
	/**
	 * Power parameter keys take 10191010 and 10191013–10191016 and are declared out of numeric
	 * order; 10191011 and 10191012 are not assigned here.
	 */
	public static final int PRM_POWER_NAME = 10191010;
	public static final int PRM_POWER_DATA = 10191016;
	public static final int PRM_POWER_LIST2 = 10191015;
	public static final int PRM_POWER_PARAMETER = 10191014;
	
	public static final int CMD_SET_POWER_TO_ROLE = 10191601;
	public static final int RESP_SET_POWER_TO_ROLE = 10191602;
	
	public static final int CMD_UPD_POWER = 10191301;
	public static final int RESP_UPD_POWER = 10191302;
	public static final int PRM_POWER_KEY = 10191013;
	
	public static final int CMD_DEL_POWER = 10191501;
	public static final int RESP_DEL_POWER = 10191502;
	
	public static final int CMD_SET_POWER_PARAMETER = 10191701;
	public static final int RESP_SET_POWER_PARAMETER = 10191702;
	
	public static final int CMD_SET_ROLE_TO_USER = 10191801;
	public static final int RESP_SET_ROLE_TO_USER = 10191802;
	
	public static final int CMD_DEL_USER_ROLE = 10191901;
	public static final int RESP_DEL_USER_ROLE = 10191902;
	public static final int PRM_DEL_USER_ROLE_TYPE = 10191009;
	
	/**
	 * Command blocks step by 100, so after the 10191901 block this pair rolls over to
	 * 10192001/10192002.
	 */
	public static final int CMD_SET_ROLE_TO_USER_BACK = 10192001;
	public static final int RESP_SET_ROLE_TO_USER_BACK = 10192002;
}
