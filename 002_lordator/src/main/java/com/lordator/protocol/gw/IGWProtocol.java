/*
 * Defines codes for the gateway side: login and logout, heartbeats, fetching gateway servers,
 * services and route addresses, and broadcasts when services go online or offline. Every command
 * is BASE_HEAD plus an odd offset and its reply takes the next even one, so CMD_LOGIN is
 * 2012100901 and RESP_LOGIN is 2012100902.
 */
package com.lordator.protocol.gw;

public interface IGWProtocol {

    public final static  int BASE_HEAD =        2012100900;             //基本头
    public final static  int CMD_LOGIN =        (BASE_HEAD+1);         //用户登录认证
    public final static  int RESP_LOGIN =       (BASE_HEAD+2);         //用户登录认证返回

    public final static  int CMD_LOGOUT =       (BASE_HEAD+3);         //用户注销
    public final static  int RESP_LOGOUT =      (BASE_HEAD+4);         //用户注销返回

    public final static  int CMD_HEARTBEAT =    (BASE_HEAD+5);         //网关心跳
    public final static  int RESP_HEARTBEAT =   (BASE_HEAD+6);         //网关心跳返回

    public final static  int CMD_GET_GW_SERV =  (BASE_HEAD+7);         //获取网关服务器列表
    public final static  int RESP_GET_GW_SERV = (BASE_HEAD+8);         //获取网关服务器列表返回

    public final static  int CMD_GET_SERV_ALL = (BASE_HEAD+9);         //获取全部服务
    public final static  int RESP_GET_SERV_ALL = (BASE_HEAD+10);         //获取全部服务返回

    public final static  int CMD_GET_ROUTE_ADDR_ALL = (BASE_HEAD+11);         //获取全部装发列表
    public final static  int RESP_GET_ROUTE_ADDR_ALL = (BASE_HEAD+12);         //获取全部装发列表返回

    //广播服务上线通知
    public final static  int CMD_GWSERV_ONLINE = (BASE_HEAD+13);         //有服务上线
    public final static  int RESP_GWSERV_ONLINE = (BASE_HEAD+14);         //有服务上线返回

    //广播服务下线通知
    public final static  int CMD_GWSERV_OFFLINE = (BASE_HEAD+15);         //有服务下线
    public final static  int RESP_GWSERV_OFFLINE = (BASE_HEAD+16);         //有服务下线返回

    /**
     * The parameter keys fill offsets 17 to 22, between the offline broadcast pair at 15 and 16
     * and CMD_GWSERV_ONLINE_ALL at 23, so no new code can be placed in that range.
     */
    public final static  int PRM_IDATA_SERVINFO = (BASE_HEAD+17);       //服务Informaction

    public final static  int PRM_LIST_IDATA_SERVINFO = (BASE_HEAD+18);   //服务列表

    public final static  int PRM_STR_SERV_KEY = (BASE_HEAD+19);         //服务个key

    public final static  int PRM_INT_ONLINE_COUNT = (BASE_HEAD+20);     //在线用户数量

    public final static  int PRM_STR_ARR_ROUTE_ADDR = (BASE_HEAD+21);   //装发地址

    public final static  int PRM_STR_ROUTE_KEY = (BASE_HEAD+22);   //装发地址key

    /**
     * CMD_GWSERV_ONLINE_ALL has the same comment as CMD_GWSERV_ONLINE but is a separate code,
     * 2012100923 against 2012100913.
     */
    public final static  int CMD_GWSERV_ONLINE_ALL = (BASE_HEAD+23);    //有服务上线

    public final static  int RESP_GWSERV_ONLINE_ALL = (BASE_HEAD+24);   //有服务上线返回


}
