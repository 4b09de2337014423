/*
 * AccountCache base with the timer type fixed at 0; unlike the final type, the amount of 1 stays
 * overridable.
 */
package com.lordator.ddal.dd.cache.account;

/**
 * <p>Description:毫秒缓存统计处理,适用于需要实时响应的缓存处理</p>

 */
public abstract class EveryMillSecondAccountCache<Key, Item> extends AccountCache<Key, Item> {

	public EveryMillSecondAccountCache() {
		super();
	}


	@Override
	final protected int getTimeType() {
		return 0;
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
