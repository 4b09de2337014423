package com.lordator.common.net.packhandle;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;

/**
 * 包处理器
 */
public interface IPackTaskHandler {


	/**
	 * 当DataIO 连接关闭时，此方法可以被调用
	 */
	public void onClose(IDataIO clientNode);

	/**
	 * 处理逻辑线程，需自行调用包派遣方法
	 *
	 * @param dataIO
	 * @param dataPack
	 * @return 是否已处理
	 */
	public boolean onTask(IDataIO dataIO, AbstractDataPack dataPack);

}
