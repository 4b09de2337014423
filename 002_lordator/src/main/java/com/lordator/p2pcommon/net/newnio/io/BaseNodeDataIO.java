/*
 * Adapter that exposes an INIONode as INIODataIO. Writes go to the node's writer and status and
 * timeout queries go to the node, while reads are not served here and report zero or false.
 * Subclasses supply writePack, which writeData calls with this adapter as the byte sink so packet
 * bytes reach the node writer. Two adapters are equal when they have the same class and wrap equal
 * nodes.
 */
package com.lordator.p2pcommon.net.newnio.io;

import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.newnio.Object.node.NIONodeImpl;
import com.lordator.p2pcommon.net.newnio.interfaces.INIODataIO;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.udp.nioserver.channel.UdpChannel;
import com.lordator.vos.io.IOAddressS;

/**
 * NIONode充当IDataIO接口的实现
 */
public abstract class BaseNodeDataIO implements INIODataIO {

	/**
	 * The constructor stores this without a check, and most methods use it at once, so a null node
	 * fails on first use.
	 */
	private INIONode node = null;

	protected BaseNodeDataIO(INIONode node) {
		this.node = node;
	}

	@Override
	public boolean close() {
		// 不关闭底层节点
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BaseNodeDataIO other = (BaseNodeDataIO) obj;
		if (node == null) {
			if (other.node != null)
				return false;
		} else if (!node.equals(other.node))
			return false;
		return true;
	}

	@Override
	public final IOAddressS getAddress() {
		return node.getAddress();
	}

	@Override
	public long getLastRecvDataTime() {
		// Only two node kinds are handled: anything that is not an NIONodeImpl is cast to
		// UdpChannel. Any other INIONode type throws ClassCastException here and in both timeout
		// checks.
		if (node instanceof NIONodeImpl) {
			return ((NIONodeImpl) node).getLastRecvDataTime();
		} else {
			return ((UdpChannel) node).getLastRecvDataTime();
		}
	}

	@Override
	public Long getUUID() {
		return node.getUUID();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only the node, like equals. For example, a node hash of 7 gives 31*1+7 = 38, and a
		// null node gives 31.
		result = prime * result + ((node == null) ? 0 : node.hashCode());
		return result;
	}

	@Override
	public boolean isClosed() {
		return node.isClosed();
	}

	@Override
	public boolean isRecverTimeOver() {
		if (node instanceof NIONodeImpl) {
			return ((NIONodeImpl) node).isTimedOut();
		} else {
			return ((UdpChannel) node).isTimedOut();
		}
	}

	@Override
	public boolean isRecverTimeOver(Long usedetime) {
		if (node instanceof NIONodeImpl) {
			return ((NIONodeImpl) node).isReadTimedOut(usedetime);
		} else {
			// For UDP the Long goes to isIdleFor as an idle limit; for TCP it goes to
			// isReadTimedOut.
			return ((UdpChannel) node).isIdleFor(usedetime);
		}
	}

	@Override
	public int readByte(byte[] buf) {
		// Reads are not done through this adapter; every read method reports zero bytes or false.
		return 0;
	}

	@Override
	public int readByte(byte[] buf, int startpos, int size) {
		return 0;
	}

	@Override
	public boolean readData(AbstractDataPack pack) {
		return false;
	}

	@Override
	public boolean readData(AbstractDataPack pack, long timeOut) {
		return false;
	}

	@Override
	public void setDataIOHandle(IDataIOHandler dataIOHandling) {

	}

	@Override
	public int writeByte(byte[] data) {
		// Null data throws NullPointerException at data.length.
		return this.writeByte(data, 0, data.length);
	}

	@Override
	public int writeByte(byte[] buf, int startpos, int size) {
		return node.getNIOWriter().write(buf, startpos, size);
	}

	@Override
	public boolean writeData(AbstractDataPack pack) {
		if (!node.isClosed() && pack != null) {
			// Passing this adapter as the sink routes writePack's output through writeByte to the
			// node's writer. Only a positive written length counts as success.
			return writePack(this, pack) > 0 ? true : false;
		} else {
			return false;
		}
	}

}
