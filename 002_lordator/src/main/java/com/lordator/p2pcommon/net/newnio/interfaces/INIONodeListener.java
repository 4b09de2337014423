/*
 * Callbacks a node makes for received bytes, errors and closing. The received bytes come with the
 * sender address and a slice given by offset and length.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

public interface INIONodeListener {
	
	public void onRead(INIONode node,String addr,byte[] buf,int offset,int length);

	public void onError(Throwable ex);

	public void onClosed(INIONode node);
}
