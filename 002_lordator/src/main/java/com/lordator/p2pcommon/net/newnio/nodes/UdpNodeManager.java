package com.lordator.p2pcommon.net.newnio.nodes;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.monitor.NodeMonitor;

import java.net.InetSocketAddress;

/**
 * UDP 服务器为每个客户端新建的节点，按 UUID 查找；失效节点由监视线程关闭移出
 */
public class UdpNodeManager extends NodeMonitor {

	public UdpNodeManager(InetSocketAddress address) {
		super(address);
	}

	public INIONode getNode(long uuid) {
		return nodes.get(uuid);
	}
}
