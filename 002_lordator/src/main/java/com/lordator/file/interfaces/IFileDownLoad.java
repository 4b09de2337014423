package com.lordator.file.interfaces;

import com.lordator.common.net.tools.TranAccount;
import com.lordator.file.file.IFileTranHandler;

import java.io.File;

/**
 * Contract for one file download; completion is read through isFinish and isSuccess, or by
 * blocking in waitFinish.
 */
public interface IFileDownLoad {
	
	/**
	 * 尝试启动
	 */
	public boolean tryStart();
	
	/**
	 * 关闭传输
	 */
	public void doClose();
	
	/**
	 * 获取文件
	 * @return
	 */
	public File getSaveFile();
	
	/**
	 * 设置处理句柄
	 * @param fileTranHandler
	 */
	public void setFileTranHandle(IFileTranHandler fileTranHandler);
	
	/**
	 * 是否已经结束
	 * @return true 已结束
	 */
	public boolean isFinish();
	
	/**
	 * true 成功
	 * @return
	 */
	public boolean isSuccess();
	
	/**
	 * 等待完成
	 */
	public boolean waitFinish();
	
	/**
	 * 等待完成
	 * @param timeout 超时时间
	 * return
	 */
	public boolean waitFinish(Long timeout);
	
	/**
	 * 获取传送账号信息
	 * @return
	 */
	public TranAccount getTranAccount();
	
	/**
	 * 设置包大小
	 * @param batchSize
	 */
	public void setBacthSize(int batchSize);
	
	/**
	 * 获取包大小
	 * @return
	 */
	public int getBacthSize();

}
