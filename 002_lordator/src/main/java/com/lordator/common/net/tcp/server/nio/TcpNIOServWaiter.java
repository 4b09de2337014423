/*
 * Adapts a TcpServer's NIO callbacks to a ServerTaskLink. startService either binds a new
 * TcpServer and registers this waiter in NetHolder, or, when a server is already registered at
 * that address, chains this waiter's task link onto that server's link. Each accepted node gets
 * this waiter as its listener and a close timeout. Bytes read are appended to a per-node IDataIO,
 * created on first read and kept under the user object "dataio". Each MPack decoded from them goes
 * to the task link with the ServContext. setServTaskLink must come before addTask, addTaskLink or
 * startService, since those use taskLink without a null check.
 */
package com.lordator.common.net.tcp.server.nio;

import com.lordator.common.net.io.factory.TcpHandleFactory;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.ITcpHandleFactory;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.server.ServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.newnio.Object.tcpserver.TcpServer;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;

/**
 * TCP-NIO-SERVER管理类
 */
public class TcpNIOServWaiter implements ServWaiter,INIOTcpServerListener{
	private TcpServer tcpServer = null;
	private ServerTaskLink taskLink = null;
	private boolean logEnabled = false;
	/**
	 * Default handle factory, kept when the constructor receives null.
	 */
	private ITcpHandleFactory handleFactory = new TcpHandleFactory();
	private ServContext servContext = null;
	/**
	 * Close timeout in milliseconds (3600000 ms is one hour), applied to every node in onAccept.
	 */
	private long nodeCloseTimeout = 3600000;
	private boolean reuseAddress = false;
	
	public TcpNIOServWaiter() {
		this(null);
	}
	public TcpNIOServWaiter(ITcpHandleFactory hf) {
		super();
		if(hf != null){
			this.handleFactory = hf;
		}
	}
	
	@Override
	public void addTask(IPackTaskHandler task) {
		// A null task is ignored, but taskLink itself must already be set.
		if(task != null){
			taskLink.addTask(task);
		}
	}

	@Override
	public void addTaskLink(ServerTaskLink tl) {
		if(tl != null){
			taskLink.addTaskLink(tl);
		}
	}

	/**
	 * Stops the server and removes it from NetHolder under its toString2 key, then clears the
	 * field so getAddress reports the placeholder.
	 */
	public final synchronized void close() {
		if(this.tcpServer != null){
			this.tcpServer.stop();
			NetHolder.removeTcpNIOServer(tcpServer.toString2());
		}
		this.tcpServer = null;
	}

	public String getAddress() {
		return this.tcpServer == null ? "0.0.0.0/-1" : this.tcpServer.toString2();
	}

	@Override
	public ServContext getServContext() {
		return this.servContext;
	}
	
	@Override
	public ServerTaskLink getServTaskLink() {
		return this.taskLink;
	}

	public InetSocketAddress getSocketAddress() {
		return this.tcpServer == null ? null : this.tcpServer.getAddress();
	}

	@Override
	public boolean isLogEnabled() {
		return this.logEnabled;
	}

	@Override
	public void onAccept(INIONode node) {
		if(logEnabled) L.info("________________ onAccept  =  " + node);
		
		// Registers this waiter on the node, so the node's later events, such as close, are
		// delivered here.
		node.addNodeListener(this);
		node.setNIONodeCloseTimeout(nodeCloseTimeout);
	}

	@Override
	public void onClosed(INIONode node) {
		if(logEnabled) L.info("______________ onClose  =  " + node);
		// Null when the node closed before any read; the task link receives it as is.
		IDataIO socketIO = (IDataIO)node.getUserObject("dataio");
		if(taskLink != null) taskLink.onClose(socketIO);
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();	
	}
	@Override
	public void onRead(INIONode node,String nioAddress, byte[] ds,int length,int port) {
		if(logEnabled) L.info("_______________ onData  =  " + node);
		// The IDataIO is made once per node and cached on it, so bytes left by one read can be
		// joined with the next.
		IDataIO dataio = (IDataIO)node.getUserObject("dataio");
		if(dataio == null) {
			dataio = IOUtils.format2TDataIO(node, this.handleFactory.createHandle());
			node.putUserObject("dataio", dataio);
		}
		((BaseNodeDataIO)dataio).pushCacheData(ds);
		// One read may hold several packs, so decoding repeats until readData reports none left.
		while(true){
			MPack pk = new MPack();
			if(dataio.readData(pk)){
				// Packs decoded while no task link is set are dropped.
				if(taskLink != null) taskLink.onTask(dataio, pk,this.servContext);		
			}else{
				break;
			}
		}
	}
	@Override
	public void setLogEnabled(boolean el) {
		this.logEnabled = el;
	}
	
	@Override
	public void setNIONodeCloseTimeout(long timeout){
		// Zero or negative values keep the previous timeout.
		if(timeout > 0){
			nodeCloseTimeout = timeout;
		}
	}
	
	@Override
	public void setReuseAddress(boolean reuse){
		// Only read by createOnAddress, so it affects the next startService, not a running server.
		reuseAddress = reuse;
	}

	@Override
	public void setServContext(ServContext context) {
		if(context != null){
			this.servContext = context;
		}
	}
	
	@Override
	public final void setServTaskLink(ServerTaskLink st) {
		// The link is told which waiter owns it; a null link is ignored.
		if(st != null){
			this.taskLink = st;
			this.taskLink.setNIOServWaiter(this);
		}
	}

	@Override
	public boolean startService(String address) {
		return this.startService(address, NetHolder.NIO_SELECTOR_COUNT);
	}

	@Override
	public boolean startService(String address,int count) {
		boolean b = true;
		// When a server is already registered at this address, no socket is opened: the link is
		// chained and true is returned, but tcpServer stays null, so close here does nothing.
		if(NetHolder.hasNIOServer(address)){
			NetHolder.getNIOServer(address).getServTaskLink().addTaskLink(taskLink);
			L.info(":========= Installed Server TaskLinke AT ["+ address +"] BY Class [" + taskLink.getClass() + "] OK ");
		}else{
			// A null result means the server could not be created, and startService returns false.
			this.tcpServer = TcpServer.createOnAddress(address,this.reuseAddress);
			if(this.tcpServer == null){
				b = false;
			}else{
				this.tcpServer.setListener(this);
				this.tcpServer.setSelectorCount(count);
				b = this.tcpServer.start();
				if(b){
					// Registered only after a successful start.
					NetHolder.addNIOServWaiter(address, this);
				}
			}
		}
		return b;
	}
	
}
