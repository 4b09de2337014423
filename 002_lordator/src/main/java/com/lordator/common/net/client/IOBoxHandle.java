package com.lordator.common.net.client;

import com.lordator.common.net.pack.AbstractDataPack;

/**
 * <p>Title: IOBoxHandle</p>
 * <p>Description: IOBox心跳事件 </p> 
 */
public interface IOBoxHandle {
	
	/**
	 *  关闭事件
	 */
	public void onClose();
	
	/**
	 *  填充心跳对象
	 *  @param hbPack 心跳对象
	 */
	public void onFillHeartbeat(AbstractDataPack hbPack);
	
	/**
	 *  填充数据包
	 *  @param pack 数据包
	 */
	public void onFillPack(AbstractDataPack pack);
}
