package com.lordator.file.interfaces;

import java.io.File;

/**
 * Factory for transfer objects bound to a destination server; nothing starts until tryStart is
 * called.
 */
public interface IStoreService {
	
	/**
	 * 创建上传对象
	 * @param destSrv 目标服务器
	 * @param file 待上传文件 
	 * @param md5FileName 目标文件名
	 * @return
	 */
	public IFileUpLoad createFileUpLoad(String destSrv , File file , String md5FileName);
	
	/**
	 * 创建下载对象
	 * @param destSrv 目标服务器
	 * @param file 下载到文件
	 * @return
	 */
	public IFileDownLoad createFileDownLoad(String destSrv , File file);

}
