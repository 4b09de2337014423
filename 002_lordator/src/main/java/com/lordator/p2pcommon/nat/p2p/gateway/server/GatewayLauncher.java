/*
 * Builds a GatewayP2PServer from args[0] as its address, starts it, logs, and returns it.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.server;

import com.lordator.utils.system.L;

public final class GatewayLauncher {

	public static GatewayP2PServer startGateway(String[] args) {
		GatewayP2PServer server = new GatewayP2PServer(args[0]);
		server.start();
		L.info("init GateWayUdpServer is OK.....");
		return server;
	}

}
