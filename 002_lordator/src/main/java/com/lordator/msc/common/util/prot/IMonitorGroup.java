/*
 * Holds the codes for group administration: creating, deleting and updating groups; adding,
 * removing, updating and importing members; and setting a member's role. Commands are GROUP_HEAD
 * plus the start of a hundred-block from 1001 to 1801, with the response one higher. Parameters
 * take 1003 to 1009.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IMonitorGroup </p>
 * 
 * 
 * <p> Description </p>
 * 客户端与服务器群组接口相关的协议定义接口类
 * 
 */
public interface IMonitorGroup extends IMonitorCommon {

    /**
     * GROUP_HEAD, CMD_DEL_GROUP and CMD_ADD_USER_TO_GROUP also exist in IMClientGroup with other
     * values. A class implementing both interfaces must qualify these names, or the reference is
     * ambiguous.
     */
    public static final int GROUP_HEAD = 10160000;

    /**
     * 处理群组信息参数宏
     */
    public static final int CMD_ADD_GROUP = GROUP_HEAD + 1001;
    public static final int RESP_ADD_GROUP = GROUP_HEAD + 1002;
    public static final int PRM_GROUP_NAME = GROUP_HEAD + 1003;
    public static final int PRM_GROUP_CODE = GROUP_HEAD + 1004;
    public static final int PRM_GROUP_KEY = GROUP_HEAD + 1005;
    public static final int PRM_GROUP_DATA = GROUP_HEAD + 1006;
    public static final int PRM_GROUP_USER_DATA = GROUP_HEAD + 1007;
    public static final int PRM_GROUP_KEYS = GROUP_HEAD + 1008;
    public static final int PRM_GROUP_DATAS = GROUP_HEAD + 1009;
    public static final int CMD_DEL_GROUP = GROUP_HEAD + 1101;
    public static final int RESP_DEL_GROUP = GROUP_HEAD + 1102;
    public static final int CMD_UPD_GROUP = GROUP_HEAD + 1301;
    public static final int RESP_UPD_GROUP = GROUP_HEAD + 1302;
    public static final int CMD_UPD_USER_TO_GROUP = GROUP_HEAD + 1601;
    public static final int RESP_UPD_USER_TO_GROUP = GROUP_HEAD + 1602;
    public static final int CMD_ADD_USER_TO_GROUP = GROUP_HEAD + 1401;
    public static final int RESP_ADD_USER_TO_GROUP = GROUP_HEAD + 1402;
    public static final int CMD_DEL_USER_FR_GROUP = GROUP_HEAD + 1501;
    public static final int RESP_DEL_USER_FR_GROUP = GROUP_HEAD + 1502;
    public static final int CMD_SET_GROUP_ROLE = GROUP_HEAD + 1701;
    public static final int RESP_SET_GROUP_ROLE = GROUP_HEAD + 1702;
    public static final int CMD_IMPORT_USER_TO_GROUP = GROUP_HEAD + 1801;
    public static final int RESP_IMPORT_USER_TO_GROUP = GROUP_HEAD + 1802;

}
