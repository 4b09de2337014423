/*
 * AccountCache base with the timer type fixed at 1 and an amount of 1 that subclasses may
 * override.
 */
package com.lordator.ddal.dd.cache.account;

/**
 * <p>Description:每秒进行缓存或处理统计</p>

 */
public abstract class EverySecondAccountCache<Key, Item> extends AccountCache<Key, Item> {

	@Override
	final protected int getTimeType() {
		return 1;
	}

	/**
	 * description：获取统计单元
	 * @return
	 */
	@Override
	protected int getAmount() {
		return 1;
	}
	

}
