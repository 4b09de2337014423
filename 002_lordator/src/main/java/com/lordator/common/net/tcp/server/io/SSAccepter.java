/*
 * Listens with a ServerSocket on its own JavaThread. Each handle pass waits at most 1 ms for one
 * connection. The connection is wrapped as an IDataIO, the factory makes a ServerNode, the node
 * gets the stream and is started. The socket is closed if any step fails. startService opens the
 * socket and then starts the thread. stopService closes the socket, which makes handle return
 * false, and then waits for the thread to stop.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.thread.JavaThread;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SSAccepter extends JavaThread
{
	private IServerNodeFactory factory = null;
	private ServerSocket serverSocket = null;

	public SSAccepter(){
		factory = null;
	}
	
	public SSAccepter(IServerNodeFactory factory){
		this.factory = factory;
	}
	
	// accepts at most one pending connection and starts a node for it
	private boolean acceptClient(){
		boolean run = false;
		Socket socket = null;
		try {
			// The 1 ms timeout keeps each pass short, so the closed-socket check in handle runs
			// often. A timeout throws, is caught, and counts as no connection.
			serverSocket.setSoTimeout(1);
			socket = serverSocket.accept();
			socket.setReuseAddress(true);
		} catch (Exception e) {
			socket = null;
		}
		if(socket != null){
			final IDataIO io = IOUtils.getTcpInstance(socket , null);
			if(io != null && !io.isClosed())
			{ 
				// A factory must be set through the constructor or setFactory before a client
				// connects. With a null factory this call throws outside the try block.
				ServerNode node = factory.creadServerNode(io);
				if(node != null)
				{
					node.setDataIO(io); 
					run = node.startService();
				}
			} 
			// Reached when the stream could not be made or is closed, when the factory returned
			// null, or when the node failed to start.
			if(!run){
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
		}
		return run;
	}

	private boolean startAccepting(){
		return this.tryStart();
	} 

	@Override
	protected boolean handle() throws Throwable {
		boolean run = true;
		// Returns false once stopService has closed the socket, and that result is passed back to
		// JavaThread.
		if(serverSocket.isClosed())
		{
			run = false;
		}
		else
		{
			acceptClient();
		}
		return run;
	}
	
	public void setFactory(IServerNodeFactory factory){
		this.factory = factory;
	}

	public boolean startService(final int port)
	{
		boolean work = false ;
		L.info("SSAccepter.startService 1 = " + port);
		try {
			// Binds to every local address with a backlog of 1500 pending connections.
			serverSocket = new ServerSocket(port , 1500);
			serverSocket.setReuseAddress(true);
			work = startAccepting();
		} catch (Exception e) {
			e.printStackTrace();
			serverSocket = null;
		}
		return work;
	}

	public boolean startService(final String localIP , final int port)
	{
		boolean work = false ;
		L.info("SSAccepter.startService 2 = " + localIP + ":" + port);
		try {
			serverSocket = new ServerSocket();
			// Binds only to the given local address.
			serverSocket.bind(new InetSocketAddress(localIP, port));
			work = startAccepting();
		} catch (Exception e) { 
			serverSocket = null;
		}
		return work;
	} 
	
	public boolean stopService(){
		try {
			if(serverSocket != null){
				serverSocket.close();
			}
		} catch (Exception e) {
		}
		return tryWaitStop();
	} 
}
