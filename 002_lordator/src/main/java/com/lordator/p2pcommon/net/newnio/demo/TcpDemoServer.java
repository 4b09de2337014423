/*
 * Starts a TCP server from a host/port string on port 5100 with address reuse, and drops
 * server-level errors. Each accepted node gets the close logger and the date-time responder, and
 * one instance of each is shared by every connection.
 */
package com.lordator.p2pcommon.net.newnio.demo;

import com.lordator.common.system.LibSystem;
import com.lordator.p2pcommon.net.newnio.Object.tcpserver.TcpServer;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;

public class TcpDemoServer {

	public static void main(String[] args) throws Throwable {

		LibSystem.initLibSystem();

		final ConnectionCloseListener closeListener = new ConnectionCloseListener();
		final DateTimeEchoListener echoListener = new DateTimeEchoListener();

		System.out.println("Server starting ...");
		TcpServer server = TcpServer.createOnAddress("0.0.0.0/5100", true);
		server.setListener(new INIOTcpServerListener() {

			@Override
			public void onError(Throwable ex) {
				// NOP
			}

			@Override
			public void onAccept(INIONode node) {
				// Neither listener keeps state, so sharing one instance across nodes is enough.
				node.addNodeListener(closeListener);
				node.addNodeListener(echoListener);
			}
		});
		server.start();
	}
}
