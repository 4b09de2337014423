/*
 * Adapts an INIONode to IDataIO for sending only: writing and closing go to the node. Both reads
 * return false, the address is null and the UUID is -1, and the IO handler is ignored.
 */
package com.lordator.common.net.nio.adapter;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.vos.io.IOAddressS;

public class NodeDataIO implements IDataIO {

	private INIONode node = null;

	public NodeDataIO(INIONode node) {
		this.node = node;
	}
	
	@Override
	public boolean close() {
		// Reports true whatever the node does on close.
		this.node.close();
		return true;
	}

	@Override
	public final IOAddressS getAddress() {
		return null;
	}

	@Override
	public Long getUUID() {
		return -1L;
	}

	@Override
	public boolean isClosed() {
		return this.node.isClosed();
	}

	@Override
	public boolean readData(AbstractDataPack data) {
		return false;
	}

	@Override
	public boolean readData(AbstractDataPack data, long timeout) {
		return false;
	}

	@Override
	public void setDataIOHandle(IDataIOHandler ioHandle) {
	}

	@Override
	public boolean writeData(AbstractDataPack data) {
		boolean ret = false;
		if(!this.node.isClosed()){
			// The packet's serialised bytes are written; success means all of them were written.
			byte[] bytes = data.toBytes();
			// A null byte array also fails, and a closed node is never written to.
			if(bytes != null && this.node.getNIOWriter().write(bytes) == bytes.length){
				ret = true;
			}
		}
		return ret;
	}
}
