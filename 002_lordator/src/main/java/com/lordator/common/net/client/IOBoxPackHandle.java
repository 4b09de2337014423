package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;

/**
 * <p>Title: IOBoxPackHandle</p>
 * <p>Description: IOBox业务事件 </p> 
 */
public interface IOBoxPackHandle {
	
	/**
	 *  关闭事件
	 */
	public void onClose(Long taskID , IDataIO dataIO);
	
	/**
	 *  填充心跳对象
	 *  @param hbPack 心跳对象
	 */
	public void onFillHeartbeat(Long tubeID , AbstractDataPack hbPack);
	
	/**
	 *  处理事件
	 */
	public void onTask(Long taskID , IDataIO dataIO , MPack data);
}
