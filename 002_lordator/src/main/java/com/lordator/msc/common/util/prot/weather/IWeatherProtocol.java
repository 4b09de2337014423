/*
 * Defines three weather message codes as offsets from one shared base: a request, its response and
 * a parameter key.
 */
package com.lordator.msc.common.util.prot.weather;

public interface IWeatherProtocol {
	/*************** 协议主头 *******************/
	final static int BASE_HEAD = 2012120100;
	
	/// 请求
	final static int CMD_GET_WEATHER_INFO	= BASE_HEAD+1;
	
	/*************** 返回 *******************/
	final static int RESP_GET_WEATHER_INFO	= BASE_HEAD+2;
	
	/// 气象参数
	final static int PRM_VDATA_WEATHER_INFO	= BASE_HEAD+3;
}
