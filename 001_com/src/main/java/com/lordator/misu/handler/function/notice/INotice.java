/*
 * Defines distinct int codes, numbered 1 through 14, that tag each kind of notice; a class
 * implementing this interface can use the names unqualified.
 */
package com.lordator.misu.handler.function.notice;

public interface INotice {

	/**
	 * A new kind must take an unused number, since two names sharing a value could not be told
	 * apart.
	 */
	public static final int NOTICE_TYPE_ADDFRIEND = 1;
	public static final int NOTICE_TYPE_NEWFRIEND = 2;
	public static final int NOTICE_TYPE_CREATE_GROUP = 3;
	public static final int NOTICE_TYPE_JOIN_GROUP = 4;
	public static final int NOTICE_TYPE_DELETE_GROUP = 5;
	public static final int NOTICE_TYPE_SYSTEM = 6;
	public static final int NOTICE_TYPE_P_CHATMSG = 7;
	public static final int NOTICE_TYPE_G_CHATMSG = 8;
	public static final int NOTICE_TYPE_IT_MSG = 9;
	public static final int NOTICE_TYPE_QUIT_GROUP = 10;
	public static final int NOTICE_TYPE_WEB_PUSH_MSG = 11; // 一些web推送的消息
	public static final int NOTICE_TYPE_ASYNC_PROCESS = 12;
	public static final int NOTICE_TYPE_ASYNC_STATE = 13;
	public static final int NOTICE_TYPE_NEW_THEME = 14;
}
