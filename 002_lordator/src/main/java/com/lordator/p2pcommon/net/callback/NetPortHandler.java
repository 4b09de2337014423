/*
 * Callbacks a network port reports to its owner: connection, connect timeout, received packs or
 * raw bytes, and closing.
 */
package com.lordator.p2pcommon.net.callback;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;

public interface NetPortHandler {

	void onConnected(NetPort port);

	void onConnectTimeOut();

	boolean onReadable(NetPort port, NPack data);

	boolean onReadable(NetPort port, byte[] data);

	void onClose(NetPort port);

}
