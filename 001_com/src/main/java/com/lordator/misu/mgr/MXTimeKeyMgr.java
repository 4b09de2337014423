package com.lordator.misu.mgr;

import com.lordator.common.net.iokeeper.IOKeeper;

/**
 * 米讯 timeKey 池: 存储同 msd 的 MXTimeKeyMgr(appPath/timeKey.txt), 取 key 用当前的 MXIOKeeper.
 * 须在 MXPathMgr.initPathMgr 之后第一次调用 getInstance.
 */
public class MXTimeKeyMgr extends com.lordator.msd.mgr.MXTimeKeyMgr {
	private static MXTimeKeyMgr inst = null;

	private MXTimeKeyMgr() {
		super(null);
	}

	public static synchronized MXTimeKeyMgr getInstance() {
		if (inst == null) {
			inst = new MXTimeKeyMgr();
		}
		return inst;
	}

	@Override
	protected IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
}
