/*
 * AccountCache base with the timer type fixed at 5 and an overridable amount of 1.
 */
package com.lordator.ddal.dd.cache.account;

public abstract class EveryMonthAccountCache<Key, Item> extends AccountCache<Key, Item> {

	
	@Override
	final protected int getTimeType() {
		return 5;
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
