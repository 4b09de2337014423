/*
 * Manual entry point: initialises LibSystem, runs a NAT type check against a fixed host and port,
 * and logs the result.
 */
package com.lordator.p2pcommon.net.p2p.client;

import com.lordator.common.system.LibSystem;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.utils.system.L;

public final class NatTypeTester {
	public static void main(String[] args) throws Exception {
		LibSystem.initLibSystem();
		String mHost = "192.168.1.12";
		int mPort = 9227;
		L.info(NetHolder.getP2PNatType(mHost, mPort));
	}
}
