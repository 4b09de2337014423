/*
 * Tracks a set of NetPorts along with a nanoTime creation stamp. Adding and removing are
 * synchronized and return false once release has nulled the set. getPorts returns an array copy,
 * or an empty array after release. release empties the set, drops it and resets createdAt to 0.
 */
package com.lordator.p2pcommon.nat.p2p.port;

import com.lordator.p2pcommon.net.net.NetPort;

import java.util.HashSet;
import java.util.Set;

public final class PortGroup {

	public long createdAt = 0;

	private Set<NetPort> ports = null;

	public PortGroup() {
		this.createdAt = System.nanoTime();
		this.ports = new HashSet<NetPort>();
	}

	public void release() {
		this.clearPorts();
		this.ports = null;
		this.createdAt = 0;
	}

	public synchronized boolean addPort(NetPort port) {
		return ports == null ? false : ports.add(port);
	}

	public synchronized boolean removePort(NetPort port) {
		return ports == null ? false : ports.remove(port);
	}

	public NetPort[] getPorts() {
		// The copy lets callers loop over ports while the set changes.
		return ports != null ? ports.toArray(new NetPort[0]) : new NetPort[0];
	}

	public void clearPorts() {
		if (ports == null) {

		}
		ports.clear();
	}

	public boolean isEmpty() {
		// After release the set is null and this returns false.
		return ports == null ? false : ports.isEmpty();
	}

}
