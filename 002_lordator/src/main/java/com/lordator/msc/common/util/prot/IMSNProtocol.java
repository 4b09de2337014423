/*
 * Holds the codes for collecting group messages and querying collected ones, on top of
 * ClientProtocol.
 */
package com.lordator.msc.common.util.prot;

public interface IMSNProtocol extends ClientProtocol {

	/**
	 * The two PRM_ codes are offsets from CMD_COLLECT_GROUP_MSN, giving HEAD + 1003 and HEAD +
	 * 1004.
	 */
	public static final int HEAD = 10250000;

	/**
	 * 用于收藏群消息请求
	 */
	public static final int CMD_COLLECT_GROUP_MSN = HEAD + 1001;
	/**
	 * 收藏群消息请求的参数
	 */
	public static final int PRM_COLLECT_MSN_CID = CMD_COLLECT_GROUP_MSN + 2;
	/**
	 * 收藏群消息请求的参数
	 */
	public static final int PRM_COLLECT_MSN_MID = CMD_COLLECT_GROUP_MSN + 3;
	
	
	/**
	 * 用于查询收藏消息请求
	 */
	public static final int CMD_QUERY_MSN = HEAD + 1101;
}
