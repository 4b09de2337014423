/*
 * Adapts a UdpNioServer to a ServerTaskLink and adds a connect handshake. In onAccept, a datagram
 * starts with a flag byte and an 8-byte pack id. Flag 0 confirms a pending ack. Any other flag is
 * acknowledged, and the first such datagram from a uuid gets a RESP_CONNECT reply carrying the new
 * node's address. acceptedUuids suppresses repeat replies until onClosed removes the uuid. Reads
 * are buffered in a per-node IDataIO, and the decoded packs go to the task link. setServTaskLink
 * must come before addTask, addTaskLink or startService.
 */
package com.lordator.common.net.udp.server.nio;

import com.lordator.common.net.io.factory.UdpHandleFactory;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IUdpHandleFactory;
import com.lordator.common.net.io.IUdpHandler;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.server.ServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.newnio.ack.UUdpACK;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOUdpServerListener;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.UdpNioServer;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.thread.UNIOAccept;
import com.lordator.protocol.udp.IUdpCmd;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class UdpNIOServWaiter implements ServWaiter, INIONodeListener, INIOUdpServerListener {
	private UdpNioServer udpServer = null;
	private ServerTaskLink taskLink = null;
	private boolean logEnabled = false;
	/**
	 * Uuids that have already received a connect reply; added in onAccept and removed in onClosed.
	 */
	private Set<Long> acceptedUuids = null;
	private IUdpHandleFactory handleFactory = new UdpHandleFactory();
	private ServContext servContext = null;
	/**
	 * Close timeout in milliseconds (60000 ms is one minute), applied to the server node on each
	 * accept.
	 */
	private long nodeCloseTimeout = 60000;
	private boolean reuseAddress = false;
	
	public UdpNIOServWaiter() {
		this(null);
	}
	public UdpNIOServWaiter(IUdpHandleFactory hf) {
		super();
		if(hf != null){
			this.handleFactory = hf;
		}
		this.acceptedUuids = new HashSet<Long>();
	}
	
	@Override
	public void addTask(IPackTaskHandler task) {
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
	 * Stops the server and removes its NetHolder entry, keyed by describeAddress, through
	 * removeTcpNIOServer.
	 */
	public final synchronized void close() {
		if(this.udpServer != null){
			this.udpServer.stop();
			NetHolder.removeTcpNIOServer(udpServer.describeAddress());
		}
		this.udpServer = null;
	}

	public String getAddress() {
		return this.udpServer == null ? "0.0.0.0/-1" : this.udpServer.describeAddress();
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
		return this.udpServer == null ? null : this.udpServer.getLocalAddress();
	}

	@Override
	public boolean isLogEnabled() {
		return this.logEnabled;
	}
	
	/**
	 * Returns true only when a new connect reply was sent; acks, duplicates and short datagrams
	 * return false.
	 */
	@Override
	public boolean onAccept(INIONode servNode,final UNIOAccept accept) {
		if(servNode != null){
			// The timeout is set before the data check, so even rejected datagrams refresh it.
			servNode.setNIONodeCloseTimeout(nodeCloseTimeout);
		}
		// Needs at least 9 bytes: 1 flag byte plus Long.SIZE / Byte.SIZE = 64 / 8 = 8 bytes of
		// pack id.
		if(accept.data == null || accept.data.length < 1 + Long.SIZE / Byte.SIZE){
			return false;
		}
		// ByteBuffer reads big-endian by default: byte 0 is the flag and bytes 1 to 8 are the pack
		// id.
		ByteBuffer bb = ByteBuffer.wrap(accept.data);
		byte flag = bb.get();
		Long packID = bb.getLong();
		
		Long uuid = accept.uuid;
		// Flag 0 marks the peer's acknowledgement of a packet, so the matching ack is confirmed
		// and nothing is sent back.
		if(flag == 0){//收到应答数据包
			UUdpACK.getInstance().confirmAck(packID);
			return false;
		}else{
			// The ack is written before the duplicate check, so every copy of a repeated handshake
			// is acknowledged, but only the first gets the connect reply.
			final IUdpHandler uh = handleFactory.createHandle();
			uh.writeACK((BaseNodeDataIO)IOUtils.format2UDataIO(servNode, uh), packID);
			if(acceptedUuids.contains(uuid)){//已经收到对方接收准备，不再处理后续数据包
				return false;
			}else{
				acceptedUuids.add(uuid);
			}
			if(logEnabled) L.info("________________ onAccept  =  " + servNode);
			
			//返回新的Node地址与连接成功标志
			String servIP = AddressUtils.getInetAddressForIP(accept.servNode.getAddress().localAddress);
			L.info(":================ UdpAccept servIP = " + servIP );
			
			String newNodeAddress1 = accept.newNode.getAddress().localAddress;
			L.info(":================ UdpAccept newNodeAddress1 = " + newNodeAddress1 );
			
			// The peer receives the new node's local address with its IP replaced by the server
			// node's IP.
			String newNodeAddress2 = AddressUtils.replaceIP(newNodeAddress1,servIP);
			L.info(":================ UdpAccept newNodeAddress2 = " + newNodeAddress2 );
			MPack pack = new MPack();
			{
				pack.setPackID(IUdpCmd.RESP_CONNECT);
				pack.putString(IUdpCmd.PRM_STR_CONNECT_ADDRESS, newNodeAddress2);
				pack.setSuccess(true);
				// The reply is written through a fresh handler over servNode, not over the new
				// node.
				IOUtils.format2UDataIO(servNode, this.handleFactory.createHandle()).writeData(pack);
			}
			return true;
		}
	}

	@Override
	public void onClosed(INIONode node) {
		if(logEnabled) L.info("______________ onClose  =  " + node);
		// Releasing the uuid in both places lets the same uuid complete a new handshake later.
		udpServer.releaseUuid(node.getUUID());
		acceptedUuids.remove(node.getUUID());
		
		IDataIO socketIO = node.getUserObject("dataio");
		if(taskLink != null) taskLink.onClose(socketIO);
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();	
	}
	
	@Override
	public void onNIOListener(INIONode node) {
		// Each node the server reports gets this waiter as listener, which routes its close events
		// to onClosed.
		node.addNodeListener(this);
	}
	
	@Override
	public void onRead(INIONode node,String nioAddress, byte[] buf,int offset,int length) {
		if(logEnabled) L.info("_______________ onData  =  " + node);
		
		IDataIO dataio = node.getUserObject("dataio");
		if(dataio == null) {
			// Created once per node and cached on it, so data from separate datagrams can be
			// decoded together.
			dataio = IOUtils.format2UDataIO(node, this.handleFactory.createHandle());
			node.putUserObject("dataio", dataio);
		}
		((BaseNodeDataIO)dataio).pushCacheData(buf);
		// Decodes every complete pack now buffered; packs are dropped if no task link is set.
		while(true){
			MPack pk = new MPack();
			if(dataio.readData(pk)){
				if(taskLink != null) taskLink.onTask(dataio, pk,this.servContext);
			}else{
				break;
			}
		}
	}
	@Override
	public void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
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
		this.reuseAddress = reuse;
	}

	@Override
	public void setServContext(ServContext context) {
		if(context != null){
			this.servContext = context;
		}
	}
	
	@Override
	public final void setServTaskLink(ServerTaskLink st) {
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
		boolean started = true;
			// A new UdpNioServer is always created; there is no lookup of an existing server at
			// this address.
			this.udpServer = UdpNioServer.createOnAddress(address,this.reuseAddress);
			if(this.udpServer == null){
				started = false;
			}else{
				this.udpServer.setListener(this);
				this.udpServer.setSelectorCount(count);
				started = this.udpServer.start();
				if(started){
					// Registered under the caller's address string, and only after a successful
					// start.
					NetHolder.addNIOServWaiter(address, this);
				}
			}
		return started;
	}
}
