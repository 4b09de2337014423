package com.lordator.msd.interfaces;

import com.lordator.file.file.IFileTranHandler;

import java.io.File;

/**
 * 上传文件的实现
 */
public interface IUploadFunc {

	/**
	 * 上传文件
	 * @param pUrl 上传服务器的地址
	 * @param pFile 上传的文件
	 * @return 上传结果
	 */
	public int uploadFile(String pUrl,File pFile);
	
	/**
	 * Same as the two-argument upload, with a handler for transfer callbacks.
	 */
	public int uploadFile(String pUrl,File pFile,IFileTranHandler fileTransHandler);

	/**
	 * 对上传的文件进行缩放处理 返回值为file一般为压缩后的file
	 * 
	 * @param file
	 *            要压缩的文件
	 * @param nMaxWidth
	 *            允许的宽度
	 * @param nMaxHeight
	 *            允许的高度
	 * @param maxFileByteLen
	 *            最大的尺寸
	 * @return 返回缩放的File对象
	 */
	public File handleUploadImageFile(File file, final int nMaxWidth,
			   final int nMaxHeight, final long maxFileByteLen);

}
