package com.lordator.mqs.interfaces;

import com.lordator.common.net.pack.AbstractDataPack;

/**
 * 消息队列的生产者
 */
public interface IMQProducer {

	void doSendMsg(AbstractDataPack pack) throws Throwable;

	/** priority：消息优先级 */
	void doSendMsg(AbstractDataPack pack, int priority) throws Throwable;
}
