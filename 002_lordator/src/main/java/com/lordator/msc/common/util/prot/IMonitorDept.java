/*
 * Holds the codes for department administration: adding, deleting and updating departments and
 * department permission sets, assigning departments and users to sets, listing departments for a
 * set, and setting a leader. Each command sits at DEPT_HEAD plus the start of a hundred-block
 * (1001 to 1801), with its response on the next value. Parameters use offsets 1003 to 1030 and
 * 1033. The interface also inherits the shared result and key parameters of IMonitorCommon.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IMonitorDept </p>
 * 
 * 
 * <p> Description </p>
 * 客户端与服务器部门接口相关的协议定义接口类
 * 
 */
public interface IMonitorDept extends IMonitorCommon {

    /**
     * Department codes run from 10151001 to 10151802, clear of the 10141003 to 10141006 block
     * inherited from IMonitorCommon.
     */
    public static final int DEPT_HEAD = 10150000;

    /**
     * 处理部门权限集合参数宏
     */
    public static final int CMD_ADD_DEPT_SET = DEPT_HEAD + 1001;
    public static final int RESP_ADD_DEPT_SET = DEPT_HEAD + 1002;
    public static final int PRM_DEL_DEPT_FLAG = DEPT_HEAD + 1003;
    public static final int PRM_DEL_DEPT_LIST = DEPT_HEAD + 1004;
    /**
     * Each operation gets its own hundred-block, but the blocks are listed out of order with
     * parameters mixed in, so check the full list before adding one.
     */
    public static final int CMD_DEL_DEPT_SET = DEPT_HEAD + 1101;
    public static final int RESP_DEL_DEPT_SET = DEPT_HEAD + 1102;
    public static final int CMD_UPD_DEPT_SET = DEPT_HEAD + 1201;
    public static final int RESP_UPD_DEPT_SET = DEPT_HEAD + 1202;
    public static final int PRM_UPD_DEPT_FLAG = DEPT_HEAD + 1005;
    public static final int PRM_DEPT_SET_NAME = DEPT_HEAD + 1006;
    public static final int PRM_DEPT_SET_CODE = DEPT_HEAD + 1007;
    public static final int PRM_DEPT_SET_KEY = DEPT_HEAD + 1008;
    public static final int PRM_DEPT_PARENT_KEY = DEPT_HEAD + 1009;
    public static final int PRM_DEPT_SET_DATA = DEPT_HEAD + 1010;
    public static final int PRM_RDEPTDEPTSET_LIST = DEPT_HEAD + 1014;
    public static final int PRM_DEPTSET_LIST = DEPT_HEAD + 1013;
    public static final int PRM_DEPT_NAME = DEPT_HEAD + 1015;
    public static final int PRM_DEPT_CODE = DEPT_HEAD + 1016;
    public static final int PRM_DEPT_KEY = DEPT_HEAD + 1018;
    public static final int PRM_DEPT_KEYS = DEPT_HEAD + 1019;
    public static final int PRM_DEPT_CODES = DEPT_HEAD + 1017;
    public static final int PRM_DEPT_DATA = DEPT_HEAD + 1020;
    public static final int PRM_DEPT_DATA_CHANGED = DEPT_HEAD + 1023;
    public static final int PRM_DEPT_DATA_DELETED = DEPT_HEAD + 1024;
    public static final int PRM_DEPT_LIST = DEPT_HEAD + 1025;
    public static final int CMD_ADD_DEPT = DEPT_HEAD + 1301;
    public static final int RESP_ADD_DEPT = DEPT_HEAD + 1302;
    public static final int PRM_RDEPTUSERINFO_LIST = DEPT_HEAD + 1026;
    public static final int PRM_DEPT_USER_DATAS = DEPT_HEAD + 1027;
    public static final int PRM_DEPT_DATAS = DEPT_HEAD + 1028;
    public static final int PRM_DEPT_PARENT = DEPT_HEAD + 1029;
    public static final int PRM_DEPT_ERROR_INFO = DEPT_HEAD + 1030;
    public static final int CMD_DEL_DEPT = DEPT_HEAD + 1401;
    public static final int RESP_DEL_DEPT = DEPT_HEAD + 1402;
    public static final int CMD_UPD_DEPT = DEPT_HEAD + 1501;
    public static final int RESP_UPD_DEPT = DEPT_HEAD + 1502;
    public static final int CMD_SET_DEPT_TO_SET = DEPT_HEAD + 1601;
    public static final int RESP_SET_DEPT_TO_SET = DEPT_HEAD + 1602;
    /**
     * The leader command uses 1031 and 1032 inside the parameter range instead of its own block,
     * and its parameter follows at 1033.
     */
    public static final int PRM_DEPT_SERLEADER = DEPT_HEAD+1033;
	public static final int CMD_DEPT_SERLEADER = DEPT_HEAD+1031;
	public static final int RESP_DEPT_SERLEADER = DEPT_HEAD+1032;
	public static final int CMD_GET_DEPT_4_SET = DEPT_HEAD+1701;
	public static final int RESP_GET_DEPT_4_SET = DEPT_HEAD+1702;
	public static final int CMD_SET_USER_TO_DEPT_SET = DEPT_HEAD+1801;
	public static final int RESP_SET_USER_TO_DEPT_SET = DEPT_HEAD+1802;
}
