package com.lordator.p2pcommon.net.callback;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;

/**
 * Callback set for the client side of a port; unlike NetPortHandler, onConnected receives no port.
 */
public interface ClientNetPortHandler {

	void onConnected();

	void onConnectTimeOut();

	/**
	 * Two read overloads: one for a parsed NPack, one for raw bytes.
	 */
	boolean onReadable(final NetPort port, NPack data);

	boolean onReadable(final NetPort port, final byte[] data);

	/**
	 * if the port be closed,it will be call the method
	 */
	void onClose(NetPort port);
}
