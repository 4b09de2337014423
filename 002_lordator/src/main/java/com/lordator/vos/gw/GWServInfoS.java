/*
 * Describes one gateway server: its key, address, route address and key, carrier type, and its
 * current and maximum online counts.
 */
package com.lordator.vos.gw;

import com.lordator.common.db.VData;

/**
 * GW服务器信息
 */
public final class GWServInfoS extends VData {

	private static final long serialVersionUID = -1168816150577448539L;

	/**服务UNID*/
	public String servKey = "Serv_" + System.nanoTime();
	/**服务地址*/
	public String servAddr = "0.0.0.0/-1";
	/**服务路由地址*/
	public String routeAddr = "0.0.0.0/-1";
	/**服务路由Key*/
	public String routeKey = "";
	/**在线数量*/
	public int online = 0;
	/**运营商*/
	public int nIspType = 0;
	/**最大在线量*/
	public int maxOnline = 10000;
	
	/**
	 * @return 数据检查
	 */
	public boolean check(){
		// True only with a non-blank key and route address and online strictly below maxOnline.
		return 	this.servKey != null && this.servKey.trim().length() > 0
				&& this.maxOnline > this.online 
				&& this.routeAddr != null && this.routeAddr.trim().length() >0;
	}
	
	/**
	 * @return 最大在线
	 */
	public boolean isMaxOnline(){
		// With the defaults of 0 and 10000, this stays false until online reaches 10000.
		return this.online >= this.maxOnline;
	}
	
	@Override
	public String toString() {
		return "GWServInfoS [maxOnline=" + maxOnline + ", nIspType="
				+ nIspType + ", online=" + online + ", routeAddr=" + routeAddr
				+ ", routeKey=" + routeKey + ", servAddr=" + servAddr
				+ ", servKey=" + servKey + "]";
	}
	
}
