/*
 * Paces a loop on a WindowedNanoClock. Each tryAutoSleep call measures the time used since the
 * previous call and passes what is left of a 5 ms tolerance to L.pauseTime. The amount by which
 * the last pause overran its plan is kept in SleepStats and taken off the next pause.
 */
package com.lordator.p2pcommon.net.code;

import com.lordator.utils.system.L;

/**
 * 帧事件的时间管理
 * 
 */
public final class AutoSleepTimer
{
private WindowedNanoClock clock = null;
private SleepStats sleepStats = null;
private long lastSampleMillis = 0;
private long toleranceMillis = 0;
public AutoSleepTimer()
{
	this.clock = new WindowedNanoClock();
	this.sleepStats = new SleepStats();
	this.lastSampleMillis = 0;
	this.toleranceMillis = 5;
	// Sets the baseline, so the first tryAutoSleep measures from construction.
	syncBaseline();
}

/**
 * 记录当前时钟作为比较基准
 */
private void syncBaseline()
{
	// 主要做时长差比较用
	this.sleepStats.setLastClockMillis( clock.getElapsedMillis() );
}

/**
 * 设置睡眠时间
 */
public void tryAutoSleep()
{
	lastSampleMillis = clock.getElapsedMillis();

	// Time used since the clock reading saved at the end of the previous call.
	this.sleepStats.setPendingElapsed( lastSampleMillis - this.sleepStats.getLastClockMillis() );
	// 睡眠时长 = 容差 - 已用时间 - 上次睡眠的偏移量
	this.sleepStats.setSleepMillis( toleranceMillis - this.sleepStats.getPendingElapsed() - this.sleepStats.getPauseMillis() );
	// For example, with tolerance 5, 2 ms used and a 1 ms overrun last time, the pause is 5-2-1=2
	// ms. A result of zero or less means the pass already used its budget.
	if( this.sleepStats.getSleepMillis() > 0 )
	{//有睡眠计算(进入睡眠状态的最小容差时间)
		L.pauseTime( this.sleepStats.getSleepMillis() );//暂停

		// 实际睡眠与计划睡眠的偏移量
		this.sleepStats.setPauseMillis( clock.getElapsedMillis() - lastSampleMillis - this.sleepStats.getSleepMillis() );
	}else
	{
		//没有睡眠的(事件处理时间过长)
		this.sleepStats.setPauseMillis( 0 );
	}
	// 方便下次计算
	this.sleepStats.setLastClockMillis( clock.getElapsedMillis() );

}

}
