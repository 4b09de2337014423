/*
 * Numbers the route-center messages: login, updating the user and data tables, forwarding a
 * packet, heartbeat, fetching the whole table or the route data, and broadcasting a received
 * packet to online users. Each request has its response one higher. Commands fill offsets 1 to 16
 * and parameters 17 to 28, with each offset used once.
 */
package com.lordator.protocol.route;

public interface IRouteProtocol {
	/**
	 * 路由中心通讯包使用，起始头
	 */
	public static final int BASE_HEAD = 2012110900;
	
	/**
	 * 路由中心登录请求
	 */
	public static final int CMD_ROUTE_LOGIN = BASE_HEAD+01;
	/**
	 * CMD_ROUTE_LOGIN is 2012110901 and its response is 2012110902.
	 */
	public static final int RESP_ROUTE_LOGIN = BASE_HEAD+02;
	
	/**
	 * 路由中心列表更新
	 */
	public static final int CMD_ROUTE_UPD_USERS_TABLE = BASE_HEAD + 03;
	public static final int RESP_ROUTE_UPD_USERS_TABLE = BASE_HEAD + 04;
	
	/**
	 * 路由中心数据更新
	 */
	public static final int CMD_ROUTE_UPD_DATAS_TABLE = BASE_HEAD + 05;
	public static final int RESP_ROUTE_UPD_DATAS_TABLE = BASE_HEAD + 06;
	
	/**
	 * 路由中心数据转发更新
	 */
	public static final int CMD_ROUTE_TRAN_PACK = BASE_HEAD + 07;
	public static final int RESP_ROUTE_TRAN_PACK = BASE_HEAD + 8;
	
	/**
	 * 路由中心Heartbeat
	 */
	public static final int CMD_ROUTE_HEARTBEAT = BASE_HEAD + 9;
	public static final int RESP_ROUTE_HEARTBEAT = BASE_HEAD + 10;
	
	/**
	 * 路由中心获取UserTable
	 */
	public static final int CMD_GET_ROUTE_TABLE_ALL = BASE_HEAD + 11;
	public static final int RESP_GET_ROUTE_TABLE_ALL = BASE_HEAD + 12;
	
	/**
	 * 获取路由中心路由数据
	 */
	public static final int CMD_GET_ROUTE_DATAS = BASE_HEAD + 13;
	public static final int RESP_GET_ROUTE_DATAS = BASE_HEAD + 14;
	
	/**
	 * 服务器接收数据后，向所有在线用户广播
	 */
	public static final int CMD_BORADCASE_ROUTE_PACK = BASE_HEAD + 15;
	public static final int RESP_BORADCASE_ROUTE_PACK = BASE_HEAD + 16;
	
	/**
	 * Parameters begin right after the last command pair at offset 16.
	 */
	public static final int PRM_STR_ROUTE_KEY = BASE_HEAD + 17;
	
	public static final int PRM_IDATA_ROUTE_USERS = BASE_HEAD + 18; 
	
	public static final int PRM_LIST_IDATA_ROUTE_USERS = BASE_HEAD + 19;
	
	public static final int PRM_BYTES_MPACK = BASE_HEAD + 20;
	
	public static final int PRM_LIST_VDATA_ROUTEUSERS_LOCAL = BASE_HEAD + 22;
	public static final int PRM_LIST_VDATA_ROUTEUSERS_REMOTE = BASE_HEAD + 23;
	
	/**
	 * Offset 21 is listed after 22 and 23 but is still its own value. Offsets 24 to 28 continue
	 * from there, so the next free offset is 29.
	 */
	public static final int PRM_STR_ROUTE_SERV_ADDR = BASE_HEAD + 21;
	public static final int PRM_STR_ROUTE_USER_KEY = BASE_HEAD + 24;
	public static final int PRM_STR_ARR_ROUTE_USER_KEYS = BASE_HEAD + 25;
	public static final int PRM_STR_ROUTE_DATA_KEY = BASE_HEAD + 26;
	public static final int PRM_BYTE_ARRAY_ROUTE_DATA = BASE_HEAD + 27;
	public static final int PRM_LIST_IDATA_ROUTE_DATAS = BASE_HEAD + 28;
}
