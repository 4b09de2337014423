package com.lordator.msc.common.util.prot;

/**
 * 会议路由命令
 */
public interface IRouteCmd {
     /**10240000*/
	 public final static int ROUTE_HEAD=10240000;
	    
	 /**路由同步10241001*/
	 public final static int CMD_ROUTE_SYNCH=10241001;
	 /**路由同步返回10241002*/
	 public final static int RESP_ROUTE_SYNCH=10241002;
	 /**路由名称10241003*/
	 public final static int PRM_ROUTE_NAME=10241003;
	 /**线上编码10241004*/
	 public final static int PRM_ONLINE_IDS=10241004;
	 /**线上状态10241005*/
	 public final static int PRM_ONLINE_STATES=10241005;
}
