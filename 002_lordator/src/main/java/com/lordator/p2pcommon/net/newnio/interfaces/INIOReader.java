/*
 * A single read bounded by maxCount; UdpNioServer treats a result of zero or more as a read that
 * worked.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

public interface INIOReader {
	
	public int read(int maxCount);
}
