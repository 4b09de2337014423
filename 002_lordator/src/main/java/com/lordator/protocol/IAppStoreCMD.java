/*
 * Defines integer codes for app store messages, each BASE_HEAD plus an offset, so commands,
 * replies and parameter keys share one numeric block. Each reply is its command plus one, such as
 * CMD_GET_ALL_APPSTORE at 2012092001 and RESP_GET_ALL_APPSTORE at 2012092002.
 */
package com.lordator.protocol;

public interface IAppStoreCMD
{
    int BASE_HEAD =          2012092000;         //应用基地址

    int CMD_GET_ALL_APPSTORE =      (BASE_HEAD+1);            //获取全部的应用程序
    int RESP_GET_ALL_APPSTORE =     (BASE_HEAD+2);         //获取全部的应用程序返回
    int CMD_GET_NEW_APPSTORE =      (BASE_HEAD+3);            //获取新的应用程序
    int RESP_GET_NEW_APPSTORE =     (BASE_HEAD+4);         //获取新的应用程序返回
    int CMD_ADD_NEW_APPSTORE =      (BASE_HEAD+5);            //发布新的应用程序
    int RESP_ADD_NEW_APPSTORE =     (BASE_HEAD+6);         //发布新的应用程序返回
    int CMD_DEL_APPSTORE =          (BASE_HEAD+7);          //删除应用程序
    int RESP_DEL_APPSTORE =         (BASE_HEAD+8);         //删除应用程序返回

    /**
     * The parameter keys use offsets 9 to 13, which sit between the two groups of commands, so a
     * new command must not take those offsets.
     */
    int PRM_LONG_TTIME =            (BASE_HEAD+9);        //应用上次更新时间
    int PRM_IDATA_APPSTORE =        (BASE_HEAD+10);    //应用程序
    int PRM_IDATA_APPSTORE_LIST=    (BASE_HEAD+11);        //应用程序列表
    int PRM_INT_OS_TYPE =           (BASE_HEAD+12);       //操作系统类型
    int PRM_INT_SYS_TYPE =          (BASE_HEAD+13);      //系统类型

    int CMD_GET_APPSTORE =          (BASE_HEAD+14);          //获取应用程序
    int RESP_GET_APPSTORE =         (BASE_HEAD+15);         //获取应用程序返回
    int CMD_UPD_APPSTORE =          (BASE_HEAD+16);          //更新应用程序
    int RESP_UPD_APPSTORE =         (BASE_HEAD+17);         //更新应用程序返回

    int PRM_LONG_TIMEKEY =           (BASE_HEAD+18);       //应用程序key
}
