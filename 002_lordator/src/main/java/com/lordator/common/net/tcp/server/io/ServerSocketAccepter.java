/*
 * ServerAccepter backed by a blocking ServerSocket. doInit listens on the port with a backlog of
 * 1500 and a 24 KiB receive buffer. localIP is only logged. Each loop pass blocks in accept, wraps
 * the socket, and starts the node that the factory returns.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.net.io.IDataIO;
import com.lordator.utils.io.CloseUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.ServerSocket;
import java.net.Socket;

public class ServerSocketAccepter extends ServerAccepter {
	private ServerSocket serverSocket = null;

	@Override
	public boolean doInit(String localIP, int port) {
		try {
			L.info("ServerSocketAccepter.init = " + localIP + ":port");
			serverSocket = new ServerSocket(port, 1500);
			// Set on the listening socket, so accepted sockets take 24*1024 = 24576 bytes as their
			// default receive buffer.
			serverSocket.setReceiveBufferSize(24*1024);
			serverSocket.setReuseAddress(true);
		} catch (Exception e) {
			e.printStackTrace();
			serverSocket = null;
			return false;
		}
		return true;
	}

	@Override
	public boolean stopService() {
		// Closing first makes a blocked accept throw, so the current loop pass ends and the thread
		// can be stopped.
		CloseUtils.close(serverSocket);
		return super.stopService();
	}

	@Override
	public void doLoopFunction(IServerNodeFactory factory) {
		Socket socket = null;
		try {
			// Blocks with no timeout until a client connects or stopService closes the socket.
			socket = serverSocket.accept();
			socket.setReuseAddress(true);
		} catch (Exception e) {
			e.printStackTrace();
			socket = null;
		}
		if (socket == null) {
			// Pauses after a failed accept, such as one on a closed socket, so the loop does not
			// spin.
			L.pauseTime(50);
		} else {
			final IDataIO io = IOUtils.getTcpInstance(socket, null);
			if (io != null && !io.isClosed()) {
				ServerNode node = factory.creadServerNode(io);
				if (node != null) {
					node.startService();
				}
			}
		}
	}
}
