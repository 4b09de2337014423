package com.lordator.file.file;

public interface FileReaderHandler {
	
	/**
	 * 读取器已经关闭
	 */
	public void onClose();
	
	/**
	 * 读取到一定数量的字节
	 * @param seek 从文件数据流的offest
	 * @param buff 字节数据
	 */
	public void onFileData(long seek,byte[] buff);
	
	
	/**
	 * 已经读取到的文件,总长度
	 * @param len
	 */
	public void onLoadFileFinish(long len);
	
	/**
	 * 读取结束
	 */
	public void onFinish();
	

}
