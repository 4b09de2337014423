/*
 * Holds a private copy of one byte range together with a checksum from ByteUtils.getCRC32 over the
 * same source range. All access is synchronized, and -1 in the numeric fields marks the cleared
 * state.
 */
package com.lordator.p2pcommon.net.nio;

import com.lordator.utils.common.ByteUtils;

public final class ChunkBuffer 
{
	protected byte[] data = null;
	protected int offset = -1;
	protected int length = -1;
	protected long crc = -1;
	
	public ChunkBuffer() { }
	
	public synchronized boolean isEmpty() {
		return (data == null || data.length <= 0);
	}
	
	public synchronized void clear() {
		data = null;
		this.length = -1;
		this.offset = -1;
		this.crc = -1;
	}
	
	public synchronized void set(byte[] buffer) {
		if (buffer != null && buffer.length > 0)
		{
			set(buffer, 0, buffer.length);
		}
	}
	
	/**
	 * Invalid input is ignored and leaves the earlier contents in place: a null or empty buffer, a
	 * non-positive length, or a negative offset. The field offset keeps the position in the source
	 * array, while the copied data always starts at index 0.
	 */
	public synchronized void set(byte[] buffer, int o, int len) {
		if (buffer == null || buffer.length <= 0) return;
		if (len <= 0 ) return;
		if (o < 0 ) return;
		
		offset = o;
		this.length = len;
		data = new byte[length];
		System.arraycopy(buffer, offset, data, 0, length);		
		
		this.crc = ByteUtils.getCRC32(buffer, o, len);
	}
	
}
