/*
 * Runs a TCP server that parses each connection's incoming bytes into HttpRequest objects and
 * passes every completed request to a RequestHandler. onAccept attaches a fresh HttpRequest to
 * each node under "httpdata". onRead feeds it, and on completion installs a new one before the
 * handler runs, so later bytes on that connection start a new request. setBlocking only takes
 * effect when called before start.
 */
package com.lordator.common.net.http.server;

import com.lordator.common.net.nio.adapter.NodeDataIO;
import com.lordator.common.system.LibSystem;
import com.lordator.p2pcommon.net.newnio.Object.tcpserver.TcpServer;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;
import com.lordator.utils.system.L;

public class HttpServer implements INIONodeListener, INIOTcpServerListener {
	private TcpServer server=null;
	private RequestHandler requestHandler=null;
	private boolean blocking =false;
	public static void main(String[] args) throws Throwable{
		LibSystem.initLibSystem();
		HttpServer server=new HttpServer();
		server.start("0.0.0.0/8080");
	}

	public void setRequestHandler(RequestHandler reqHandler){
		requestHandler=reqHandler;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	/**
	 * Returns false when no server can be created for the address; otherwise it returns the result
	 * of starting it.
	 */
	public synchronized boolean start(String address){
		server= TcpServer.createOnAddress(address,blocking);
		if (server == null) return false;
		server.setListener(this);
		return server.start();

	}

	public synchronized void stop(){
		if(server!=null){server.stop();server=null;}
	}

	@Override
	public void onAccept(INIONode node) {
		node.addNodeListener(this);
		node.putUserObject("io",new NodeDataIO(node));
		node.putUserObject("httpdata",new HttpRequest());

	}

	@Override
	public void onClosed(INIONode node) {
		L.info(":============== onClosed "+node);
	}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();

	}

	@Override
	public void onRead(INIONode node, String sessionID, byte[] data, int offset, int length) {
		HttpRequest req=(HttpRequest) node.getUserObject("httpdata");
		// Without a handler, a completed request is discarded.
		if(req.feedBytes(data)){
			node.putUserObject("httpdata",new HttpRequest());
			if(requestHandler!=null){requestHandler.onRequest(node,req);}
		}


	}


}
