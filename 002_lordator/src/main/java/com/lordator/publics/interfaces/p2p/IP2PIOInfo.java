/*
 * Describes one peer data link to a user: its data channel, session ID and IP type, whether it is
 * a true peer-to-peer link, and whether it is closed.
 */
package com.lordator.publics.interfaces.p2p;

import com.lordator.common.net.io.IDataIO;

public interface IP2PIOInfo {
	public abstract void doClose();

	public abstract String getIPTypeString();

	public abstract boolean isClosed();

	public abstract IDataIO getDataIO();

	public abstract boolean isP2PIO();

	public abstract Long getP2PSessionID();

	public abstract Long getUID();

}
