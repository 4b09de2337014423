/*
 * Holds one shared constant, TIME, the heartbeat value 10000.
 */
package com.lordator.msc.common.util.code;

/**
 * 设置心跳时间
 */
public class HeartBeatTime {

	public final static int TIME = 10000;
}
