/*
 * Holds one chunk: its global index, its chunk offset within its file, the chunk size, the file's
 * path tail and the bytes read.
 */
package com.lordator.file.segment;

/**
 * 数据块
 */
public class SegmentInfo {
	public int index;
	public int off;
	public int size;
	public String path;
	public byte[] data;
	
	public SegmentInfo() {}
	public SegmentInfo(int off, int size, String path, byte[] data) {
		this.off = off;
		this.size = size;
		this.path = path;
		this.data = data;
	}
	
	/**
	 * Returns 1 whatever data holds.
	 */
	public long getLength() {
		return 1;
	}

	/**
	 * Prints the data length, not its bytes.
	 */
	@Override
	public String toString() {
		return 	new StringBuffer().append("<SegInfo:")
			.append("path=").append(this.path).append(",")
			.append("off=").append(this.off).append(",")
			.append("size=").append(this.size).append(",")
			.append("data=").append(this.data == null ? "null" : this.data.length).append(">").toString();
	}
}
