package com.lordator.p2pcommon.net.io;

/**
 * Byte输出流接口<br>
 * 
 */
public interface ByteOutput {

	/**
	 * 写入数据
	 * 
	 * @param data
	 */
	public int write(byte[] data);

	/**
	 * 写入数据
	 * 
	 * @param data
	 * @param off
	 *            偏移位置
	 */
	public int write(byte[] data, int off, int len);
}
