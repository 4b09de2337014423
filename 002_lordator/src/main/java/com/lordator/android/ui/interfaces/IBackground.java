/*
 * Contract for a Runnable background job that reports to an IBackgroundNotice given through
 * setNotice, and that callers can wait on until it stops, with or without a time limit.
 */
package com.lordator.android.ui.interfaces;

import com.lordator.common.net.tools.TranAccount;

/**
 * 后台线程
 * 第一步，创建该类。第二步，启动线程。第三步，在监听（IBackgroundNotice）中获取信息
 */
public interface IBackground extends Runnable{

	/** 外部获取事务明细 */
	TranAccount getTranAccount();
	
	/** 主动取消，取消后不需要，通知到外部 */
	void doCancel();
	
	/** 被动停止，取消后需要，通知到外部*/
	void doStop();
	
	void setNotice(IBackgroundNotice notice);
	
	boolean waitStop(long timerMils);
	
	boolean waitStop();
	
	void doFinish(String info);
}
