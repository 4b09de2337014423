/*
 * Defines codes for a client connecting through the gateway and for creating timekeys, each
 * CLIENT_HEAD plus an offset from 1001 upward, so CMD_GW_CONNECT is 10071001 and RESP_GW_CONNECT
 * is 10071002. Most of the block is parameter keys covering login details, server addresses, a
 * device type, and security and gateway info objects.
 */
package com.lordator.protocol.gw;

/**
 * 网关服务协议
 */
public interface IClientGW {

    int CLIENT_HEAD =    10070000;


    int CMD_GW_CONNECT=                 (CLIENT_HEAD+1001);//登录
    int RESP_GW_CONNECT=                (CLIENT_HEAD+1002);//登录返回

    /**
     * PRM_RECONNECT takes offset 1007 even though it is declared before offsets 1003 to 1006, so
     * the line order does not follow the numbers; each offset from 1001 to 1031 is used exactly
     * once.
     */
    int PRM_RECONNECT=                  (CLIENT_HEAD+1007);//重连

    int PRM_CLIENT_VERSION=             (CLIENT_HEAD+1003);//客户端版本
    int PRM_LOGIN_USER=                 (CLIENT_HEAD+1004);//登录用户
    int PRM_LOGIN_PWD=                  (CLIENT_HEAD+1005);//密码
    int PRM_OS_NAME=                    (CLIENT_HEAD+1006);//操作系统名称
    int PRM_MSN_SUCC=                   (CLIENT_HEAD+1008);//登录
    int PRM_LOGIN_NAME=                 (CLIENT_HEAD+1009);//用户名称

    int PRM_NEED_UPDATE_ONLINE=         (CLIENT_HEAD+1010);//登录更新在线通讯录
    int PRM_NEED_UPDATE_OFFLINE=        (CLIENT_HEAD+1011); //登录更新离线通讯录
    int PRM_P2P_SERVER=                 (CLIENT_HEAD+1012); //p2p服务器
    int PRM_UDP_SERVER_IP=              (CLIENT_HEAD+1013); //udp服务器
    int PRM_UDP_SERVER_PORT=            (CLIENT_HEAD+1014); //udp服务器端口
    int PRM_SHARE_SERVER =              (CLIENT_HEAD+1015); //分享服务器
    int PRM_CUPDATE_SERVER =            (CLIENT_HEAD+1016); //更新服务器
    int PRM_FAXCOUNT_USER=              (CLIENT_HEAD+1017); //传真次数

    int PRM_LONG_USERICON_CHECKSUM=     (CLIENT_HEAD+1018); //用户图标判断


    int PRM_IDATA_ADDR_CONFIGS  =    (CLIENT_HEAD+1019); //用户地址配置

    int PRM_STR_ADDR_CONFIGS_CLASS  =    (CLIENT_HEAD+1020); //用户地址配置class名称

    int PRM_STR_NAT_ADDRESS  =          (CLIENT_HEAD+1021); //NAT地址列表

    int PRM_IDATA_DEVICE_TYPE=          (CLIENT_HEAD+1022);//设备类型

    int PRM_LONG_UUID=                  (CLIENT_HEAD+1023); //uuid

    int PRM_OBJ_IOSECURITY=                      (CLIENT_HEAD+1024); //IO安全对象

    int PRM_OBJ_GWSERV_INFO=                      (CLIENT_HEAD+1025); //网关服务信息

    int PRM_BOOL_NEED_GW_SERVINFO=        (CLIENT_HEAD+1026); //是否需要网关信息

    /**
     * PRM_STR_CLIENT_VERSION at offset 1027 is a separate key from PRM_CLIENT_VERSION at offset
     * 1003, so the two cannot be swapped.
     */
    int PRM_STR_CLIENT_VERSION=             (CLIENT_HEAD+1027);//客户端版本

    int CMD_CREATE_TIMEKEY=                (CLIENT_HEAD+1028); //创建timekey
    int RESP_CREATE_TIMEKEY=               (CLIENT_HEAD+1029); //创建timekey返回

    int PRM_LIST_TIMEKEY=                  (CLIENT_HEAD+1030); //列表数据

    int PRM_INT_TIMEKEY_COUNT=              (CLIENT_HEAD+1031); //列表数量
}
