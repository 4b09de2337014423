package com.lordator.android.ui.interfaces;

import android.view.View;

import com.lordator.vos.msg.ChatMsgS;

/**
 * Click, long click and resend events coming out of a chat message view.
 */
public interface IChatViewNotice {
	
	/**
	 * 头像单击事件
	 * @param userId
	 */
	void onHeadPicClick(Long userId);
	
	/**
	 * 头像长按
	 * @param userId
	 */void onHeadPicLongClick(Long userId);
	
	/**
	 * @Description: 单聊信息栏消息的单击事件
	 * @param msg
	 * @param event
	 * @return: void
	 */
	void onMsgClick(ChatMsgS msg, View event);
	
	/**
	 * @Description: 单聊信息栏消息的长单击事件
	 * @param msg
	 * @param event
	 * @return: void
	 */
	void onMsgLongClick(ChatMsgS msg, View event);
	
	
	
	/**
	 * @Description: 单聊信息栏消息重发事件
	 * @param msg
	 * @param event
	 * @return: void
	 */
	void onReSendMsg(ChatMsgS msg, View event);
}
