package com.lordator.misu.mgr;

import com.lordator.misu.handler.io.MXIOKeeper;

/**
 * @类 名： IOKeeperMgr
 * @描 述： 管理米讯的长连接 MXIOKeeper(由 IOFunc.initIOKeeper 创建并设置)
 */
public class IOKeeperMgr {
	private static final IOKeeperMgr inst = new IOKeeperMgr();

	private volatile MXIOKeeper mxIOKeeper = null;

	private IOKeeperMgr() {
	}

	public static IOKeeperMgr getInstance() {
		return inst;
	}

	public MXIOKeeper getMxIOKeeper() {
		return mxIOKeeper;
	}

	public void setMxIOKeeper(MXIOKeeper mxIOKeeper) {
		this.mxIOKeeper = mxIOKeeper;
	}
}
