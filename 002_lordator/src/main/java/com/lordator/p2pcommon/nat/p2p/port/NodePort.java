/*
 * Adapts an INIONode to the NetPort interface. Only close, isClosed, write and sendNPack do real
 * work, and they forward to the node and its NIO writer. The other methods return zero, null or
 * false, or do nothing, so this port cannot read, buffer, start or be addressed. sendNPack
 * serializes the packet with ByteUtils.TNPackToBytes and reports true only when write returns more
 * than zero bytes.
 */
package com.lordator.p2pcommon.nat.p2p.port;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.callback.NetPortHandler;
import com.lordator.p2pcommon.net.net.IOByteCache;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetBuffer;
import com.lordator.p2pcommon.net.net.NetPort;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.queue.NetQueue;
import com.lordator.utils.common.ByteUtils;

import java.net.InetSocketAddress;

/**
 * 用于通用的NetPort包装
 * 
 * 
 * 
 */
public class NodePort implements NetPort {

	private INIONode node = null;

	public NodePort(INIONode node) {
		this.node = node;
	}

	@Override
	public boolean close() {
		// node is kept after closing, so isClosed relies on node.isClosed from then on.
		this.node.close();
		return true;
	}

	@Override
	public int getBufferSize() {
		return 0;
	}

	@Override
	public IOByteCache getCaChe() {
		return null;
	}

	@Override
	public String getLocalAddress() {
		return null;
	}

	@Override
	public NetBuffer getNetBuffer() {
		return null;
	}

	@Override
	public long getNetID() {
		// Yields a new value on every call, so two calls on the same port never return the same
		// id.
		return System.nanoTime();
	}

	@Override
	public int getProtocol() {
		return 0;
	}

	@Override
	public boolean isClosed() {
		// A null node counts as closed, which also keeps write from dereferencing it.
		return this.node == null || this.node.isClosed();
	}

	@Override
	public int read(byte[] data) {
		return 0;
	}

	@Override
	public int read(byte[] data, int len) {
		return 0;
	}

	@Override
	public int read(byte[] data, int offset, int len) {
		return 0;
	}

	@Override
	public int read(byte[] data, int offset, int len, int millis) {
		return 0;
	}

	@Override
	public boolean sendNPack(NPack pack) {

		boolean r = false;
		if (pack != null) {
			byte[] data = ByteUtils.TNPackToBytes(pack);
			if (data != null) {
				// A serialization result of null or a write of zero bytes both make the send
				// report false.
				r = this.write(data) > 0;
			}
		}
		return r;
	}

	@Override
	public void setBufferSize(int size) {
	}

	@Override
	public void setClientNetPortHandler(ClientNetPortHandler handler) {
	}

	@Override
	public NetQueue<byte[]> setDataQueue(NetQueue<byte[]> queue) {
		return null;
	}

	@Override
	public void setDestAddress(String address) {
	}

	@Override
	public void setDestAddress(String address, int port) {
	}

	@Override
	public void setDestAddress(InetSocketAddress address) {
	}

	@Override
	public void setServerNetPortHandler(NetPortHandler handler) {
	}

	@Override
	public boolean tryStart() {
		return false;
	}

	@Override
	public NetPort unitNetPort(long netID) {
		return null;
	}

	@Override
	public NetPort unitNetPort(NetPort port) {
		return null;
	}

	@Override
	public int write(byte[] data) {
		// Delegates the whole array with offset 0; for example, a 12-byte array becomes
		// write(data, 0, 12). Null, empty or closed all give 0.
		return this.isClosed() || data == null || data.length <= 0 ? 0 : this
				.write(data, 0, data.length);
	}

	@Override
	public int write(byte[] data, int offset, int len) {
		// Returns 0 for a zero length without calling the writer; otherwise it returns whatever
		// count the node's writer reports.
		return this.isClosed() || len == 0 || data == null || data.length <= 0 ? 0
				: this.node.getNIOWriter().write(data, offset, len);
	}

}
