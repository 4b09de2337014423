/*
 * Runs a blocking accept loop for a TCP server whose socket is bound, in the constructor, to the
 * IP and port parsed from a config string. Each handle() call waits for one client, wraps its
 * socket in a NetPort through NetHolder, hands it to the registered NetPortHandler and then starts
 * it. The accept timeout only reaches the socket through applyAcceptTimeout, so setAcceptTimeout
 * must be called before it.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * 单独的服务器accept线程类。用于维护从ServerSocket接受客户端连接.
 * 
 */
public final class ServerAcceptThread extends JavaThread {

	private ServerSocket serverSocket = null;

	private int acceptTimeout = 5 * 1000;
	private NetPortHandler handler = null;

	public ServerAcceptThread(String configStr) throws Exception {
		super();
		String[] serverURI = AddressUtils.getInetAddressString( configStr );
		String ip 		= serverURI[0];
		int port  		= Integer.parseInt(serverURI[1].trim());


		serverSocket    = new ServerSocket();
		serverSocket.bind(new InetSocketAddress(ip, port));
		
		L.info("server ip = " + ip + ", port = " + port);
	}

	/**
	 * With a timeout set, accept() throws SocketTimeoutException, which handle() catches, so each
	 * wait is bounded, for example 5000 ms by default.
	 */
	public void applyAcceptTimeout() {
		try {
			serverSocket.setSoTimeout(acceptTimeout);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean handle() throws Exception {
		try
		{
			Socket client = serverSocket.accept();
			if( client != null && this.handler != null ) 
			{		
				// Passes the accepted socket and null as the second argument.
				NetPort netPort = NetHolder.createTcpClient( client, null );
				// The handler sees the port before tryStart() runs, so it can set the port up
				// first.
				handler.onConnected( netPort );
				netPort.tryStart();
			}
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		// Returns true even after an exception.
		return true;
	}
	
	public void setHandler( NetPortHandler handler )
	{
		this.handler = handler;
	}
	
	public void stopHandler()
	{
		if( handler != null ){
			handler.onConnectTimeOut();
		}
	}

	public void setAcceptTimeout( int acceptTimeout ) {
		this.acceptTimeout = acceptTimeout;
	}

}
