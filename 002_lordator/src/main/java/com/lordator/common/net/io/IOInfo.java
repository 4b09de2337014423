/*
 * Plain holder pairing a data IO with an address string and id.
 */
package com.lordator.common.net.io;

/**
 * 网络IO信息对象
 * 
 */
public class IOInfo
{

	public IDataIO io = null;
	public String addr = null;
	public Long sid = null;
}
