/*
 * AccountCache base with the timer type fixed at 3 (final) and an amount of 1 that subclasses may
 * override.
 */
package com.lordator.ddal.dd.cache.account;

public abstract class EveryHourAccountCache<Key, Item> extends AccountCache<Key, Item>{

	/**
	 * 构造并初始化EveryHourAccountCache
	 */
	public EveryHourAccountCache() {
		super();
	}

	@Override
	final protected int getTimeType() {
		return 3;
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
