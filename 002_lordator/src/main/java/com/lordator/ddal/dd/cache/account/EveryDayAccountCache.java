/*
 * AccountCache base with the timer type fixed at 4 and the amount set to 1.
 */
package com.lordator.ddal.dd.cache.account;

public abstract class EveryDayAccountCache<Key, Item> extends AccountCache<Key, Item> {

	@Override
	final protected int getTimeType() {
		return 4;
	}

	@Override
	protected int getAmount() {
		return 1;
	}
	

}
