package com.lordator.file.file;

import java.io.File;

/**
 * 文件扫描器界面
 */
public interface IScanFileCheckSumView {

	/**
	 * 文件扫描完毕
	 */
	public void onScanFinish();

	/**
	 * 文件扫描中发生了异常
	 * 
	 * @param why
	 */
	public void onScanInterrupt(int why);

	/**
	 * 文件扫描进度
	 * 
	 * @param progress
	 */
	public void onScanProcess(float progress);

	/**
	 * 开始扫描
	 * 
	 * @param file
	 */
	public void onStartScan(File file);
}
