/*
 * Single callback taking an NPack and the NetPort it is paired with.
 */
package com.lordator.p2pcommon.net.callback;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;

public interface PackReceiver {
	void onPack(NetPort port, NPack npack);
}
