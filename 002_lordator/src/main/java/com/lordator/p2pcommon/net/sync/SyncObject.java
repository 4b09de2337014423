/*
 * Provides a named wait/release signal. It uses a native handle when SyncNative.loaded is set, and
 * otherwise a Java monitor with a released flag. release wakes waiters, and waitFor or waitForever
 * blocks until a release or a timeout. On the Java path the flag is cleared on return, so each
 * release is consumed by one wait.
 */
package com.lordator.p2pcommon.net.sync;

/**
 * <p>
 * 这是一个同步对象。
 * 
 */
public final class SyncObject
{
	public final static int WAIT_ABANDONED = 0x00000080;
	public final static int WAIT_ERROR = -3;
	public final static int WAIT_FAILED = -1;
	public final static int WAIT_INVALID = -2;
	public final static int WAIT_OBJECT_0 = 0x00000000;
	public final static int WAIT_TIMEOUT = 0x00000102;

	public final static int INFINITE = -1;

	/** 同步本地对象 **/
	private SyncNative nativeObj = null;
	/** 名称 **/
	private String objName = null;
	/** Java 版本: 已释放但还没有被等待取走 **/
	private boolean released = false;

	public SyncObject()
	{
		// The default name is the current System.nanoTime value as a string, which passes the
		// non-blank check below.
		this(String.valueOf(System.nanoTime()));
	}

	public SyncObject(String name)
	{
		if (name == null || name.trim().equals(""))
		{
			throw new RuntimeException("name is not null....");
		}

		this.objName = name;
		// SyncNative is constructed on both paths, but a handle is created only when the native
		// library is loaded. A failed creation aborts the constructor.
		this.nativeObj = new SyncNative();
		if (isNativeAvailable())
		{
			if (!nativeObj.CreateNewHandle(objName))
			{
				throw new RuntimeException("create synObj is Error....");
			}
		}
	}

	/**
	 * 释放
	 */
	public boolean release()
	{
		if (!isNativeAvailable())
		{
			synchronized (this)
			{
				released = true;
				// The flag stays set when no thread is waiting, so a later waitFor returns at once
				// instead of blocking.
				notifyAll();
			}
			return true;
		} else
		{
			return nativeObj.ReleaseForSingleObject(objName);
		}
	}

	/**
	 * 等待, 负数表示一直等待, 返回等待结果
	 */
	public int waitFor(int nTimeout)
	{
		if (!isNativeAvailable())
		{
			synchronized (this)
			{
				try
				{
					// A zero timeout matches neither branch and returns without waiting. A
					// positive value waits at most that many milliseconds, and a negative one
					// waits with no limit.
					if (!released && nTimeout > 0)
					{
						wait(nTimeout);
					} else if (!released && nTimeout < 0)
					{
						wait();
					}

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Cleared on every return, whether woken or timed out, so the next wait needs a
				// fresh release.
				released = false;
			}

			// Java 版本不区分是否超时， 总是返回 WAIT_OBJECT_0
			return WAIT_OBJECT_0;
		} else
		{
			if (nTimeout < 0)
			{
				// Any negative timeout maps to INFINITE. For example, -5 is passed to the native
				// wait as -1.
				nTimeout = INFINITE;
			}

			return nativeObj.WaitForSingleObject(objName, nTimeout);
		}
	}

	/**
	 * 将自己同步对象内部， 做一些资源回收的工作
	 */
	public void destroy()
	{
		if (isNativeAvailable())
		{
			nativeObj.DeleteHandle(objName);
		}
		objName = null;
	}

	/**
	 * 一直等待下去...
	 */
	public int waitForever()
	{
		if (!isNativeAvailable())
		{
			waitFor(INFINITE);

			// 这里设置为0的目的，是模拟不超时的情况下，程序继续执行
			return WAIT_OBJECT_0;
		} else
		{
			return nativeObj.WaitForSingleObject(objName, INFINITE);
		}
	}

	/**
	 * 本地库是否已加载
	 */
	public boolean isNativeAvailable()
	{
		return SyncNative.loaded;
	}
}
