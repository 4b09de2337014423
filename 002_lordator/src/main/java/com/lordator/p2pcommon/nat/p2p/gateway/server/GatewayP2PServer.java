/*
 * Serves as the gateway's public UDP endpoint. The constructor splits the address into host and
 * port, keeps the host as localAddress (it is sent to clients in join and query replies), and
 * opens a UDP server on host/port. onReadable sends join and query commands to the GatewayHub
 * handlers and ignores the rest. start must be called before packets arrive. close shuts the
 * server before closing all groups.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.server;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.utils.net.AddressUtils;

/**
 * P2P网关服务
 * 
 */
public final class GatewayP2PServer extends GatewayHub implements
		ClientNetPortHandler {

	private NetPort udpServer = null;

	private int localPort = -1;

	public GatewayP2PServer(String address) {

		String[] values = AddressUtils.getInetAddressString(address);
		this.localAddress = values[0];
		// Throws NumberFormatException when the port part is not numeric, so no server is created.
		this.localPort = Integer.parseInt(values[1].trim());

		this.udpServer = NetHolder.createUdpServer(this.localAddress + "/"
				+ this.localPort, this);
	}

	@Override
	public void onClose(NetPort port) {
	}

	@Override
	public void onConnectTimeOut() {
	}

	@Override
	public void onConnected() {
	}

	@Override
	public boolean onReadable(NetPort port, NPack pack) {

		switch (pack.getPkCmd()) {
		case -2147482618:
			this.handleJoin(port, pack);
			break;
		case -2147482616:
			this.handleQuery(port, pack);
			break;
		}
		return true;
	}

	@Override
	public boolean onReadable(NetPort port, byte[] data) {
		// Raw byte payloads are not handled here; only decoded packets are served.
		return false;
	}

	@Override
	public synchronized boolean close() {
		// The listening socket is closed first, so no new join or query can arrive while the
		// groups are torn down.
		if (udpServer != null) {
			udpServer.close();
			udpServer = null;
		}
		return super.close();
	}

	public boolean start() {
		return udpServer == null ? false : udpServer.tryStart();
	}

}
