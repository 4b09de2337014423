package com.lordator.common.net.client;

import com.lordator.common.net.io.IDataIO;

/**
 * <p>Title: IOBoxInit</p>
 * <p>Description: 连接管理需要获得一个IO对象 </p> 
 */
public interface IOBoxInit {
	
	/**
	 *  重新产生一个IO接口
	 *  @return IDataIO 以继承于IDataIO的对象
	 */
	public IDataIO getDataIO(String name);
}
