/*
 * Lazily creates a single manager that owns one MSDIOKeeper for the app. getIOKeeper hands the
 * keeper out for requests, and initIOKeeper starts it while holding the keeper's monitor, so
 * concurrent starts run one at a time.
 */
package com.lordator.msd.mgr;

import com.lordator.msd.handelr.io.MSDIOKeeper;

/**
 * @类 名： IOKeeperMgr
 * @描 述： 管理 IOKeeper
 */
public class IOKeeperMgr {
	private static IOKeeperMgr ioKeeperMgr = null;
	private IOKeeperMgr()
	{
		ioKeeper = new MSDIOKeeper(null);
	};
	/**
	 * 获取IOKeeperMgr 且为单例模式(懒汉模式默认为单例)
	 * @return
	 */
	public static IOKeeperMgr getInstance()
	{
		if(ioKeeperMgr == null)
		{
			synchronized (IOKeeperMgr.class)
			{
				if(ioKeeperMgr == null)
				{
					ioKeeperMgr = new IOKeeperMgr();
				}
			}
		}
		return ioKeeperMgr;
	}
	
	private MSDIOKeeper ioKeeper = null;
	
	
	/**
	 * 获取IokeeperMgr的ioKeeper
	 * @return
	 */
	public MSDIOKeeper getIOKeeper()
	{
		return ioKeeper;
	}
	/**
	 * 获取IOKeeper连接
	 * @return 
	 */
	public boolean initIOKeeper()
	{
		synchronized (ioKeeper)
		{
				return ioKeeper.tryStart();
		}
	}
}
