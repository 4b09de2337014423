/*
 * Sends raw bytes, a slice of an array or an NPack; BaseNodeDataIO passes the int result through
 * unchanged as its byte-write result.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

import com.lordator.p2pcommon.net.net.NPack;

public interface INIOWriter {

	public int write(byte[] data);

	public int write(byte[] buf,int offect,int plus);

	public int write(NPack pack);
}
