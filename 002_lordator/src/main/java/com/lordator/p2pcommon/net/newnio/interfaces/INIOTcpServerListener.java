/*
 * Server-level callbacks: one per accepted connection, where TcpDemoServer attaches its node
 * listeners, and one for errors.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

public interface INIOTcpServerListener {

	public void onAccept(INIONode node);

	public void onError(Throwable ex);
}
