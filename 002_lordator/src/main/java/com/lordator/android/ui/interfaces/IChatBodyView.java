/*
 * Chat message view that takes a ChatMsgS to show, also receives background notices, and has an
 * IChatViewNotice set on it.
 */
package com.lordator.android.ui.interfaces;

import com.lordator.vos.msg.ChatMsgS;

public interface IChatBodyView extends IBackgroundNotice {

	public void setMsg(ChatMsgS obj);

	/**
	 * 释放
	 */
	public void clear();

	
	public void setNotice(IChatViewNotice notice);
}
