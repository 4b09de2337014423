/*
 * Defines integer codes for the login exchange and for the user, department, department-set,
 * power, role, group, friend and system-notice lookups, as constants of one interface that also
 * takes on IMonitorCommon's members. Most command codes have their response at command plus one.
 * The parameter keys share the same 101710xx run as the login pair. All values declared here are
 * distinct from one another.
 */
package com.lordator.msc.common.util.prot;

/**
 * 登陆服务
 */
public interface IMonitorLogin extends IMonitorCommon
{
    /**
     * Base of the block: login codes are this value plus an offset. For example, CMD_LOGIN =
     * 10170000 + 1001, and each further command pair moves up by 100 (CMD_GET_DEPT at +1101,
     * CMD_GET_USER at +1201).
     */
    public static final int LOGIN_HEAD = 10170000;
    
    public static final int CMD_LOGIN = 10171001;
    public static final int RESP_LOGIN = 10171002;
    
    public static final int CMD_GET_USER = 10171201;
    public static final int RESP_GET_USER = 10171202;
    
    /**
     * Nothing is declared at 10171102. The code named RESP_GET_DEPT sits among the parameter keys
     * as 10171008, so for this command the response is not the command plus one.
     */
    public static final int CMD_GET_DEPT = 10171101;
    
    public static final int CMD_GET_DEPTSET = 10171301;
    public static final int RESP_GET_DEPTSET = 10171302;
    
    public static final int CMD_GET_POWER = 10171401;
    public static final int RESP_GET_POWER = 10171402;
    
    public static final int CMD_GET_ROLE = 10171501;
    public static final int RESP_GET_ROLE = 10171502;
    
    public static final int CMD_GET_GROUP = 10171601;
    public static final int RESP_GET_GROUP = 10171602;
    
    public static final int CMD_GET_GROUP_USER = 10171701;
    public static final int RESP_GET_GROUP_USER = 10171702;
    
    public static final int CMD_GET_DBFRIEND = 10171801;
    public static final int RESP_GET_DBFRIEND = 10171802;
    
    public static final int CMD_IMPORT_DBFRIEND = 10171901;
    public static final int RESP_IMPORT_DBFRIEND = 10171902;
    
    /**
     * Shares the 19xx block with CMD_IMPORT_DBFRIEND, taking the next pair 10171903/10171904
     * instead of opening a new block of 100.
     */
    public static final int CMD_GET_SYSTEMNOTICE = 10171903;
    public static final int RESP_GET_SYSTEMNOTICE = 10171904;
    
    /**
     * Parameter keys run from 10171003 to 10171028; 10171011, 10171012, 10171021 and 10171022 are
     * not assigned in this interface.
     */
    public static final int PRM_USER = 10171003;
    public static final int PRM_PWD = 10171004;
    public static final int PRM_ERR_USER = 10171005;
    public static final int PRM_ERR_ROLE = 10171006;
    public static final int PRM_USER_DATA = 10171007;
    public static final int RESP_GET_DEPT = 10171008;
    public static final int PRM_DEPT_LIST = 10171009;
    public static final int PRM_RDEPTUSERINFO_LIST = 10171010;
    public static final int PRM_USER_LIST = 10171013;
    public static final int PRM_DEPTSET_LIST = 10171014;
    public static final int PRM_RDEPTDEPTSET_LIST = 10171015;
    public static final int PRM_POWER_LIST = 10171016;
    public static final int PRM_ROLEPOWER_LIST = 10171017;
    public static final int PRM_ROLE_LIST = 10171018;
    public static final int PRM_USERROLE_LIST = 10171019;
    public static final int PRM_GROUP_LIST = 10171020;
    public static final int PRM_GROUP_USER_LIST = 10171023;
    public static final int PRM_GET_DBFRIEND_LIST = 10171024;
    public static final int PRM_IMPORT_MCFRIEND_LIST = 10171025;
    public static final int PRM_SYSTEMNOTICE = 10171026;
    public static final int PRM_SYSTEMNOTICE_LIST = 10171027;
    public static final int PRM_VDATA_ADDR_CONFIGS = 10171028;
    
    /**
     * These three lie outside the 1017xxxx block (10310111, 10310222, 10310333), and the two
     * response codes are not the command plus one.
     */
    public static final int CMD_GET_USERSELFPOWER = 10310111;
    public static final int RESP_GET_USERSELFPOWER = 10310222;
    public static final int RESP_GET_USERSELFPOWERLIST = 10310333;
}
