/*
 * Mutable holder grouping TCP and UDP handlers, a pack parser, and a flag that defaults to true.
 */
package com.lordator.common.net.io;

import com.lordator.nio.server.interfaces.IDataPackPaser;

/**
 * 网络信息（S） 对象集合
 */
public final class IOInfoS
{

	public ITcpHandler tcpHandler = null;
	public IUdpHandler udpHandler = null;
	public IDataPackPaser paser = null;
	public boolean bNeedGWServInfo = true;
}
