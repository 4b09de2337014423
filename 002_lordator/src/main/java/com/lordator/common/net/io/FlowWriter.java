/*
 * Paces writes to at most maxBps bytes per one-second window. Each write returns how many of the
 * requested bytes the caller may send now. When the current window is used up, write sleeps until
 * the next window begins. write and setMaxBps change state only under one lock object, so while
 * one caller sleeps, other writers and setMaxBps wait.
 */
package com.lordator.common.net.io;

public final class FlowWriter
{
	private long	windowStartTime	= 0;

	private long	maxBps			= 0;
	/**
	 * Bytes handed out in the last completed window, recorded when the window rolls over.
	 */
	private long	currentBps		= 0;

	private long	windowBytes		= 0;

	private Long	availableBytes	= null;
	private Object	lock			= null;

	private FlowWriter(
			final long bps )
	{
		maxBps = bps;
		availableBytes = maxBps;

		currentBps = 0;
		windowBytes = 0;

		windowStartTime = System.currentTimeMillis();
		lock = new Object();
	}

	/**
	 * Returns null if construction throws.
	 */
	public static FlowWriter createFlowWrite(
			final long bps )
	{
		try
		{
			return new FlowWriter( bps );
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private long checkWindow()
	{
		long time = System.currentTimeMillis();
		long available = 0;
		// After 1000 ms or more a new window starts with the full maxBps available.
		if (time - windowStartTime >= 1000)
		{
			windowStartTime = time;

			currentBps = windowBytes;
			windowBytes = 0;
			available = maxBps;
		}
		else
		{
			available = maxBps - windowBytes;
		}

		return available;
	}

	private void addWindowBytes(
			final long size )
	{
		windowBytes += size;
	}

	private void waitForWindow()
	{
		boolean interrupted = false;
		long time = System.currentTimeMillis() - windowStartTime;
		// Sleeps out the rest of the window; an interrupt is remembered and restored once the wait
		// ends.
		while (time < 1000)
		{
			try
			{
				Thread.sleep( 1000 - time );
			}
			catch (final Throwable e)
			{
				interrupted = true;
			}

			time = System.currentTimeMillis() - windowStartTime;
		}

		if (interrupted)
			Thread.currentThread().interrupt();
	}

	public long getCurrentbps()
	{
		return currentBps;
	}

	public void setMaxBps(
			final long bps )
	{
		synchronized (lock)
		{
			maxBps = bps;
			availableBytes = maxBps;

			currentBps = 0;
			windowBytes = 0;

			windowStartTime = System.currentTimeMillis();
		}
	}

	public long write(
			final int maxSize )
	{
		synchronized (lock)
		{
			try
			{
				long available = checkWindow();
				// The window is used up, so the call waits for it to roll over and then rechecks.
				if (available <= 0)
				{
					waitForWindow();
					available = checkWindow();
				}

				// availableBytes is refilled on its own once it runs out, but each write is also
				// capped by what the window has left.
				// With maxBps 1000, writes of 600 get 600, then 400, then the window is full.
				if (availableBytes <= 0)
					availableBytes = maxBps;

				// For example, with maxSize 200 and 400 bytes left, 200 is returned.
				final long realWrite = Math.min( Math.min( availableBytes, available ), maxSize );

				availableBytes -= realWrite;

				addWindowBytes( realWrite );

				return realWrite;
			}
			catch (final Throwable e)
			{
				e.printStackTrace();
			}
			return 0;
		}
	}

}
