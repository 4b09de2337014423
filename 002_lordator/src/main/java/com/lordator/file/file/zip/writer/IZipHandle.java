/*
 * Callbacks FileZipWriter invokes: overall start and end, plus each file's start, progress
 * percentage, finish or interruption.
 */
package com.lordator.file.file.zip.writer;

import com.lordator.file.file.zip.ZFileS;

public interface IZipHandle {
	
	public void onFileProcess(float process);

	public void onInterruptFile(ZFileS unZipFile, Throwable e);

	public void onStartZip(ZFileS unZipFile);

	public void onStartZip();

	public void onFinishFile(ZFileS unZipFile);

	public void onFinishAll();
}
