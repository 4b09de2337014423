/*
 * Callbacks from the server when a connection is accepted and when a tracked channel is removed.
 */
package com.lordator.p2pcommon.net.nio;

public interface ServerListener 
{	
	void onAccepted(NioChannel channel);
	
	void onClosed(NioChannel channel);
}
