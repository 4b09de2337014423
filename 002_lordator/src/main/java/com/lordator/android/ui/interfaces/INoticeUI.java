package com.lordator.android.ui.interfaces;

public interface INoticeUI {

	/**
	 * 会话有更新
	 */
	final static int NOTICE_TYPE_CHAT_SESSION = 0;

	/**
	 * 新消息有更新
	 */
	final static int NOTICE_TYPE_CHAT_MSG = 1;
	
	/**
	 * 好友列表有更新
	 */
	final static int NOTICE_TYPE_FRIEND_LIST = 2;
	
	/**
	 * 群组列表有更新
	 */
	final static int NOTICE_TYPE_GROUP_LIST = 3;
	
	/**
	 * Reports a network state change as an error code.
	 */
	void onNoticeNetWorkState(int errorCode);
	
	
	/**
	 * @param noticeType 通知种类
	 * @param content 通知内容
	 * @return true代表该通知已处理，否则需继续向上通知
	 */
	boolean onNoticeUI(int noticeType, Object content);
	
	

}
