/*
 * AccountCache base with the timer type fixed at 2 and an amount of 1, leaving accountItem and
 * onAccountCache abstract for subclasses.
 */
package com.lordator.ddal.dd.cache.account;

/**
 * <p>Description:应用于处理分钟处理的实际缓存进行处理,准实时,有分钟级延迟</p>

 */
public abstract class EveryMinuteAccountCache<Key, Item> extends AccountCache<Key, Item> {
	/**
	 * 构造并初始化EveryMinuteAccountCache
	 */
	public EveryMinuteAccountCache() {
		super();
	}


	@Override
	final protected int getTimeType() {
		return 2;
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
