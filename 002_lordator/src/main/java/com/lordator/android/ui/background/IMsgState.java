package com.lordator.android.ui.background;

/**
 * 消息发送的状态
 */
public interface IMsgState<T> {
	/**
	 * 设置发送成功
	 * 
	 * @param t
	 */
	public void onSendSuccess(T t);

	/**
	 * 设置发送失败
	 * 
	 * @param t
	 */
	public void onSendFalse(T t);

}
