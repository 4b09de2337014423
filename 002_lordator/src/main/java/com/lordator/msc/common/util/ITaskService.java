/*
 * Callback interface: onTask receives each packet from a source node, and onClose is told when
 * that node closes.
 */
package com.lordator.msc.common.util;

import com.lordator.common.net.pack.AbstractDataPack;

/**
 * 任务处理接口
 */
public interface ITaskService {
	/**
	 * 有数据到达后用该方法处理
	 * @param src 数据来源
	 * @param dPack 数据的内容
	 * @return true=继续处理；false=不处理
	 */
	public boolean onTask(INode src, AbstractDataPack dPack);
	
	public void onClose(INode src);
}
