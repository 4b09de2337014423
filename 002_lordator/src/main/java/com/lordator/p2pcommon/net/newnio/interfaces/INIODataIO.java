/*
 * Extends the generic data and byte IO contracts for a node. It adds receive-timeout checks, the
 * last receive time, security setup, packet writing into a byte sink and a way to push cached
 * bytes.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

import com.lordator.common.net.io.IByteIO;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;

public interface INIODataIO extends IDataIO, IByteIO {

	public boolean isRecverTimeOver();

	/**
	 * The Long lets the caller give its own limit; BaseNodeDataIO passes it to the node's own
	 * check.
	 */
	public boolean isRecverTimeOver(Long timeOver);

	public long getLastRecvDataTime();

	public void initSecurityConfig(IOSecurity config);

	/**
	 * 将数据写入基层IO， 返回写入的数据的大小
	 * 
	 * @param dataBuf
	 * @param pack
	 * @return 数据写出长度， 大于0表示成功
	 */
	public int writePack(IByteIO dataBuf, AbstractDataPack pack);

	/**
	 * Takes an array of cached bytes; what happens to it is left to the implementation.
	 */
	public void pushCacheData(byte[] bufs);
}
