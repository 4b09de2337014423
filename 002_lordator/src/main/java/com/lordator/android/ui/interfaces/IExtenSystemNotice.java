/*
 * Receives system-level notices: a newly arrived chat message, and on2Login.
 */
package com.lordator.android.ui.interfaces;

public interface IExtenSystemNotice {
	/**
	 * 几时有接收好友新消息
	 */
	public void onNoticeChatMsg();
	
	public void on2Login();
}
