/*
 * Builds a node for one connection's stream, and accepters skip a null result.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.net.io.IDataIO;

public interface IServerNodeFactory {
	public ServerNode creadServerNode(IDataIO iServerWriter);
}
