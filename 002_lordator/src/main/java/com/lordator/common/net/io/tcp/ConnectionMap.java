/*
 * Keeps one ChunkAssembler per connection ID in a JBox, and does every lookup, insert and removal
 * under a single lock. A null ID, or a null total size on creation, returns null without touching
 * the map.
 */
package com.lordator.common.net.io.tcp;

import com.lordator.vos.JBox;

public class ConnectionMap {
	private JBox<Long, ChunkAssembler>	connections	= null;
	private Object						lock		= null;

	public ConnectionMap() {
		super();
		this.connections = new JBox<Long, ChunkAssembler>();
		this.lock = new Object();
	}

	public ChunkAssembler getConnection(Long connectionID) {
		if (connectionID == null) {
			return null;
		}
		ChunkAssembler retNum = null;
		synchronized (lock) {
			retNum = connections.getItem(connectionID);
			lock.notifyAll();
		}
		return retNum;
	}

	public ChunkAssembler createConnection(Long connectionID, Long totalSize) {
		if (connectionID == null || totalSize == null) {
			return null;
		}
		// The assembler is built before the lock is taken and is stored under the same ID it was
		// given.
		ChunkAssembler retNum = new ChunkAssembler(connectionID, totalSize);

		synchronized (lock) {
			connections.putItem(connectionID, retNum);
			lock.notifyAll();
		}

		return retNum;
	}

	public ChunkAssembler removeConnection(Long connectionID) {
		if (connectionID == null) {
			return null;
		}
		ChunkAssembler retNum = null;

		synchronized (lock) {
			retNum = connections.removeItem(connectionID);
			lock.notifyAll();
		}

		return retNum;
	}
}
