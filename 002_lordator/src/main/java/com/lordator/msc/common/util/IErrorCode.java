/*
 * Defines the integer status codes: SUCCESS is 0, and every other code has the top bit set, which
 * makes it negative as an int.
 */
package com.lordator.msc.common.util;

public interface IErrorCode {
	/**
	 * Declaration order does not follow value order, so check the whole list before choosing a new
	 * value, to keep the codes distinct.
	 */
	public static final int EVIL_VERSION = 0x8000000A;

	public static final int NEED_UPDATE = 0x80000009;

	public static final int INVALIDE_CONNECT_POINT = 0x80000008;

	public static final int CONNECT_ERROR = 0x80000007;

	public static final int INVALIDE_UESR_ID = 0x80000004;
	
	public static final int INVALIDE_UESR_PWD = 0x80000005;
	
	public static final int VERSION_OLDER = 0x80000003;
	
	public static final int UNDEDINED_ERROR = 0x80000002;
		
	public static final int SECOND_LOGIN = 0x80000001;

	public static final int GW_EXCEPTION = 0x8000000B;
	
	/**
	 * 登录中
	 */
	public static final int IS_LOGINNING = 0x8000000E;
	
	/**
	 * 已登陆
	 */
	public static final int HAS_LOGIN = 0x80000012;

	/**
	 * 是否自动重新登录
	 */
	public static final int IS_AUTO_LOGIN = 0x80000011;

	/**
	 * 网络超时
	 */
	public static final int NET_TIMEOUT = 0x8000000C;
	
	/**
	 * VERSION_DATA_ERROR and LICENSE_DATA_ERROR take the two highest values, 0x80000013 and
	 * 0x80000014.
	 */
	public static final int VERSION_DATA_ERROR = 0x80000013;
	
	public static final int LICENSE_DATA_ERROR = 0x80000014;
	
	/**
	 * GW错误
	 */
	public static final int GW_ERROR = 0x80000006;
	
	/**
	 * 成功
	 */
	public static final int SUCCESS = 0x00000000;

	/**
	 * 取消登录
	 */
	public static final int CANCEL_LOGIN = 0x8000000D;
	
	/**
	 * 该email已被人使用
	 */
	public static final int EMAIL_USE = 0x80000010;
}
