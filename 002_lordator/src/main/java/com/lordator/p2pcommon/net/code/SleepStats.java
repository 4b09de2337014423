/*
 * Holds the numbers one AutoSleepTimer pass leaves for the next: the clock reading at its end, the
 * time used since then, the planned pause and how far the last pause overran its plan.
 */
package com.lordator.p2pcommon.net.code;

/**
 * 计时使用
 * 
 */
public class SleepStats
{
	private long lastClockMillis = 0;
	private long pendingElapsed = 0;
	
	private long sleepMillis;
	private long pauseMillis;
	public synchronized long getLastClockMillis()
	{
		return lastClockMillis;
	}
	public void setPauseMillis( long pauseMillis )
	{
		this.pauseMillis = pauseMillis;
	}
	public long getSleepMicros()
	{
		 // Computed from the millisecond field, so it has 1 ms resolution.
		 return sleepMillis*1000 ;
	}
	public synchronized void setPendingElapsed( long pendingElapsed )
	{
		this.pendingElapsed = pendingElapsed;
	}
	public void reset()
	{
		// Zeroes all four values, so the next elapsed time is measured from clock reading 0.
		pauseMillis = 0;
	    sleepMillis=0;
		this.lastClockMillis = 0;
		this.pendingElapsed = 0;
	}
	public long getPauseMillis()
	{
		return pauseMillis;
	}
	public void setSleepMillis( long sleepMillis )
	{
		this.sleepMillis = sleepMillis;
	}
	public long getSleepMillis()
	{
		return sleepMillis;
	}
	public synchronized void setLastClockMillis( long lastClockMillis )
	{
		this.lastClockMillis = lastClockMillis;
	}
	public synchronized long getPendingElapsed()
	{
		return pendingElapsed;
	}
}
