/*
 * Holds result and key parameter codes, at COMMON_HEAD plus 1003 to 1006, that every monitor
 * interface extending this one inherits.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IMonitorCommon </p>
 * 
 * 
 * <p> Description </p>
 * 客户端与服务器公共接口相关的协议定义接口类
 * 
 */
public interface IMonitorCommon {

    public static final int COMMON_HEAD = 10140000;
    //参数部分
    public static final int PARAM_HEAD = 20140000;

    public static final int PRM_SUCCESS = COMMON_HEAD + 1003;
    public static final int PRM_RESULT = COMMON_HEAD + 1004;
    public static final int PRM_PARENT_KEY = COMMON_HEAD + 1005;
    public static final int PRM_SUB_KEY = COMMON_HEAD + 1006;

}
