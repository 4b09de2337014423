/*
 * Starts and stops a listener that turns connections into factory-made nodes.
 */
package com.lordator.common.net.tcp.server.io;

public interface IServerAccepter {
	public boolean startService(String localIP , int port , IServerNodeFactory factory);
	public boolean stopService();
}
