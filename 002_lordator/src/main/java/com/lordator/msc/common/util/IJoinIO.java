/*
 * Combines several data-IO connections behind one interface: connections are added, packets are
 * sent and read, and all connections are closed together.
 */
package com.lordator.msc.common.util;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;

public interface IJoinIO {
	/**
	 * 增加一个io
	 * @param io
	 */
	public void addIO(IDataIO io);
	
	/**
	 * 关闭全部的io连接
	 */
	public void close();
	
	/**
	 * 读数据,如果超时则返回null
	 * @param wTime 延时时间
	 * @return 返回的包
	 */
	public MPack read(long wTime);
	
	/**
	 * 向服务端发数据
	 * @param toSend 要发送的包
	 * @return true=发送成功
	 */
	public boolean send(MPack toSend);
}
