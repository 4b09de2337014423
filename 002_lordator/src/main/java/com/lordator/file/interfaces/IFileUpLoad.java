package com.lordator.file.interfaces;

import com.lordator.common.net.tools.TranAccount;
import com.lordator.file.file.IFileTranHandler;

import java.net.URI;

/**
 * Contract for one file upload; after it ends, the stored file is reached through the download URI
 * or relative path.
 */
public interface IFileUpLoad {
	
	/**
	 * 尝试启动
	 */
	public boolean tryStart();
	
	/**
	 * 关闭传输
	 */
	public void doClose();
	
	/**
	 * 获取下载URI
	 * @return
	 */
	public URI getDownLoadURI();
	
	
	/**
	 * 获取下载地址 相对路径
	 * @return
	 */
	public String getDownLoadPath();
	
	/**
	 * Returns the target file name passed to IStoreService.createFileUpLoad as md5FileName.
	 */
	public String getMD5FileName();
	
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
