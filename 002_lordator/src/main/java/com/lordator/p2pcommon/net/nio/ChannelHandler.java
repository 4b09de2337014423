/*
 * Callbacks through which a channel delivers received bytes and reports that it has closed.
 */
package com.lordator.p2pcommon.net.nio;

public interface ChannelHandler  
{

	void onData(NioChannel nc, byte[] data, int o, int l);

	void onClosed(NioChannel nc);
}
