/*
 * onAccept decides whether the node for an incoming datagram is taken. onNIOListener then lets
 * listeners set up that node before its channel is registered, and onError reports failures.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

import com.lordator.p2pcommon.net.newnio.udp.nioserver.thread.UNIOAccept;

public interface INIOUdpServerListener {

	public boolean onAccept(INIONode node, UNIOAccept accept2);

	public void onNIOListener(INIONode node);

	public void onError(Throwable ex);
}
