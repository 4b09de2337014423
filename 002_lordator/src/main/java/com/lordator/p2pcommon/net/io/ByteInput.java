package com.lordator.p2pcommon.net.io;

/**
 * Byte输入流接口<br>
 * 
 */
public interface ByteInput {

	/**
	 * 读取数据
	 * 
	 * @param data
	 */
	public int read(byte[] data);

	/**
	 * 读取数据
	 * 
	 * @param data
	 * @param off
	 *            偏移位置
	 */
	public int read(byte[] data, int off);

	/**
	 * 读取数据
	 * 
	 * @param data
	 * @param off
	 *            偏移位置
	 * @param len
	 *            读取的字节数
	 */
	public int read(byte[] data, int off, int len);

	/**
	 * 读取数据
	 * 
	 * @param data
	 * @param off
	 *            偏移位置
	 * @param len
	 *            读取的字节数
	 * @param timeout
	 *            超时时间
	 */
	public int read(byte[] data, int off, int len, int timeout);
}
