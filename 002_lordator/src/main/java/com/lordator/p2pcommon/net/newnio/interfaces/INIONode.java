/*
 * Contract for one network connection. It covers its address and id, open and closed state, socket
 * options and activity timestamps. It also holds one attachment, a keyed store of user objects and
 * registered listeners, plus a wake-up hook and the writer that sends bytes or packs.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

import com.lordator.vos.io.IOAddressS;

public interface INIONode {

	public boolean isBedChannel();

	public IOAddressS getAddress();

	public void close();

	public Long getUUID();

	public boolean isClosed();

	public long getLastRecvDataTime();
	
	public long getBeginActTime();
	
	public long getEndActTime();

	public boolean getTcpNoDelay();

	public boolean getKeepAlive();

	public long getLastSendDataTime();

	public long getLiveTime();

	public int getSoTimeout();

	public boolean isConnectionPending();

	public boolean isConnected();

	public boolean isBlocking();

	/**
	 * Holds one untyped object, separate from the keyed store below.
	 */
	public void attach(Object user);

	public Object attachment();

	public void setNIONodeCloseTimeout(long timeout);

	/**
	 * Installs the wake-up hook; UdpNioServer passes the ChannelSelector it chose for the node.
	 */
	public void setNodeWaskUp(INIOWakeUp wakeup);

	public void addNodeListener(INIONodeListener listener);

	/**
	 * Key and value types are inferred at each call, so the getters return whatever T the caller
	 * expects.
	 */
	public <T, K> boolean putUserObject(K key, T data);

	public <T, K> T getUserObject(K key);

	public <K> boolean hasUserObject(K key);

	public <T, K> T removeUserObject(K key);

	public INIOWriter getNIOWriter();
}
