/*
 * Holds the RelayPeers of one relay group in a set guarded by synchronized add, remove and
 * isEmpty. After release nulls the set, adds and removes return false and isEmpty returns true.
 * createdAt starts as System.nanoTime, but GatewayHub overwrites it with the group id.
 */
package com.lordator.p2pcommon.nat.p2p.gateway.server;

import com.lordator.p2pcommon.nat.p2p.gateway.relay.RelayPeer;

import java.util.HashSet;
import java.util.Set;

/**
 * 转发组
 * 
 */
public class RelayGroup {

	private Set<RelayPeer> peers = null;

	public long createdAt = -1;

	protected RelayGroup() {
		this.peers = new HashSet<RelayPeer>();
		this.createdAt = System.nanoTime();
	}

	/**
	 * 释放资源
	 */
	public synchronized void release() {
		if (peers != null) {
			peers.clear();
		}
		peers = null;
		createdAt = -1;
	}

	public synchronized boolean addPeer(RelayPeer peer) {
		return peers == null ? false : peers.add(peer);
	}

	/**
	 * 判断是否为空的组
	 */
	public synchronized boolean isEmpty() {
		return peers == null ? true : peers.isEmpty();
	}

	public synchronized boolean removePeer(RelayPeer peer) {
		return peers == null ? false : peers.remove(peer);
	}

	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * Returns a new array, so callers iterate a snapshot. After release it returns an empty array.
	 */
	public RelayPeer[] getPeers() {
		return peers == null ? new RelayPeer[0] : peers
				.toArray(new RelayPeer[0]);
	}
}
