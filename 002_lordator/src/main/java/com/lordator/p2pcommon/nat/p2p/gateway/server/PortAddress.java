/*
 * Holds a NetPort together with a socket address in two public, mutable fields set by the
 * constructor.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.server;

import com.lordator.p2pcommon.net.net.NetPort;

import java.net.InetSocketAddress;

/**
 * 用于记录的实体
 * 
 */
public final class PortAddress {

	public NetPort port = null;

	public InetSocketAddress address = null;

	public PortAddress(NetPort port, InetSocketAddress address) {
		this.port = port;
		this.address = address;
	}
}
