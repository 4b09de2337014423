/*
 * Contract for a sink that takes len bytes of data starting at offset.
 */
package com.lordator.p2pcommon.net.blockio;

/**
 * 块写入接口<br>
 * 
 */
public interface BlockWriter {
	
	void write(byte[] data, int offset, int len);
}
