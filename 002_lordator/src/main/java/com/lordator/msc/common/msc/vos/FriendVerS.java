/*
 * Per-user friend-data version. Besides real version numbers it uses DEFAULTVERSION (-1) and
 * NOUPDATEVERSION (-2) as special values.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;

public class FriendVerS extends VData
{
	/**
	 * 用于标识用户版本默认的值
	 */
	public static final int DEFAULTVERSION = -1;
	/**
	 * 用于标识客户端需要更新的情况,服务端会告诉客户端当前版本无需更新
	 */
	public static final int NOUPDATEVERSION = -2;
	/**
	 * 用户key值
	 */
	public Long userKey;
	/**
	 * 客户端好友数据的版本号
	 */
	public Integer version;
}
