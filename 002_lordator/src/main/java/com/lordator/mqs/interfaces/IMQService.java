package com.lordator.mqs.interfaces;

/**
 * 消息队列服务，由使用方通过 PubInterface.setMQService 交入
 */
public interface IMQService {

	/** 取得（不存在时创建）队列的生产者 */
	IMQProducer doCreateQueue(String queueName) throws Throwable;
}
