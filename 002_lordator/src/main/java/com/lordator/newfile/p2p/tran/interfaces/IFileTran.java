package com.lordator.newfile.p2p.tran.interfaces;

import com.lordator.file.file.IFileTranHandler;

public interface IFileTran
{

	/**
	 * 尝试并开始运行
	 * 
	 * @return
	 */
	public boolean tryStart();

	/**
	 * 关闭接口
	 */
	public void doClose();

	/**
	 * 关闭接口，当出现网格中断，特殊情况导致 没办法 正常关闭接口时，调用次方法执行后续关闭动作
	 */
	public void onClose();

	/**
	 * 设置调试模式
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug);

	/**
	 * 设计文件传输的回调接口
	 * 
	 * @param fileTransport
	 */
	public void setFileTranHandle(IFileTranHandler fileTransport);
}
