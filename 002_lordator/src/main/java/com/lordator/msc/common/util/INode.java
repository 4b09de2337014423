/*
 * One remote TCP endpoint that can be sent packets, report its address and be closed.
 */
package com.lordator.msc.common.util;

import com.lordator.common.net.pack.AbstractDataPack;

import java.net.InetSocketAddress;

/**
 * 一个TCP节点
 */
public interface INode {

	public InetSocketAddress getRemoteAddress();
	
	public boolean writeData(AbstractDataPack tcpPack);
	
	public void closeNode();
}
