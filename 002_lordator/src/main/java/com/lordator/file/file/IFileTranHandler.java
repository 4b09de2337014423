package com.lordator.file.file;

import com.lordator.p2pcommon.net.net.INetTranHandler;

/**
 * 文件传输处理器
 */
public interface IFileTranHandler extends INetTranHandler {

	/**
	 * 取消传输
	 */
	public void onCancel();

	/**
	 * 传输进度
	 * 
	 * @param complete
	 *            完成量
	 * @param total
	 *            总量
	 */
	public void onFileTranProcess(long complete, long total);

	/**
	 * 回调
	 */
	public void onClose();
}
