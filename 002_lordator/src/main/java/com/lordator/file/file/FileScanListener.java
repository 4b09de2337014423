package com.lordator.file.file;

import java.io.File;

/**
 * 系统文件扫描接口
 */
public interface FileScanListener {

	/**
	 * 出现了一个文件
	 * 
	 * @param file
	 */
	public void onFile(File file);

	/**
	 * 出现了一个文件夹
	 * 
	 * @param dir
	 */
	public void onDirectory(File dir);

}
