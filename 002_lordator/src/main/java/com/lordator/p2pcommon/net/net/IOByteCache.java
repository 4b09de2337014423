/*
 * Splits a byte stream into frames, each a 4-byte length prefix followed by that many payload
 * bytes. putCache appends incoming chunks to data. hasNext reads the prefix into pendingLength and
 * reports whether the whole frame is buffered. next then strips the prefix and returns the
 * payload, so each next must follow a hasNext that returned true.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.utils.common.ByteUtils;

/**
 * 按4字节长度前缀解析原始接收数据的缓存
 * 
 */
public final class IOByteCache {

	public static int BYTE_DEFAULT_SIZE = 1024 * 8;

	private byte[] data = null;
	/**
	 * Payload length of the frame at the head of data; 0 means its prefix has not been read yet.
	 */
	private int pendingLength = 0;

	public IOByteCache() {

		this.pendingLength = 0;
	}

	public synchronized void close() {
		this.data = null;
	}

	/**
	 * Worked case: temp is a full frame (prefix bytes 0,0,0,5 and five payload bytes), while temp2
	 * starts a second frame that has only 3 of its 5 bytes. The first loop therefore yields one
	 * frame. temp3 supplies the missing 2 bytes plus a one-byte frame, so the second loop yields
	 * two.
	 */
	public static void main(String[] args) {
		IOByteCache buff = new IOByteCache();
		byte[] temp = new byte[9];
		temp[0] = 0;
		temp[1] = 0;
		temp[2] = 0;
		temp[3] = 5;
		temp[4] = 1;
		temp[5] = 2;
		temp[6] = 3;
		temp[7] = 4;
		temp[8] = 5;

		byte[] temp2 = new byte[7];
		temp2[0] = 0;
		temp2[1] = 0;
		temp2[2] = 0;
		temp2[3] = 5;
		temp2[4] = 1;
		temp2[5] = 2;
		temp2[6] = 3;

		byte[] temp3 = new byte[7];
		temp3[0] = 4;
		temp3[1] = 5;
		temp3[2] = 0;
		temp3[3] = 0;
		temp3[4] = 0;
		temp3[5] = 1;
		temp3[6] = 9;

		buff.putCache(temp);
		buff.putCache(temp2);

		while (buff.hasNext()) {
			byte[] truth = buff.next();
			System.out.println(truth);
		}

		buff.putCache(temp3);
		while (buff.hasNext()) {
			byte[] truth = buff.next();
			System.out.println(truth);
		}
	}

	/**
	 * 是否有可解析数据
	 */
	public boolean hasNext() {

		boolean ok = false;
		if ((this.data != null) && (this.data.length > 0)) {

			if (this.pendingLength > 0) {
				// The prefix is already known, so only the bytes after it are counted; for
				// example, 7 buffered bytes with pendingLength 5 leaves 3, which is not enough.
				ok = (this.data.length - 4 >= this.pendingLength);
			} else {
				if (this.data.length >= 4) {
					this.pendingLength = ByteUtils.byte2int(this.data);
					ok = (this.data.length - 4 >= this.pendingLength);
				}
			}
		}

		return ok;
	}

	/**
	 * 获取下一组数据并解析
	 */
	public synchronized byte[] next() {

		byte[] result = null;
		// Drops the 4 prefix bytes first, which relies on hasNext having read them into
		// pendingLength.
		this.data = ByteUtils.removeBytes(this.data, 0, 4);

		if ((this.data != null) && (this.data.length > 0)) {

			if (this.data.length >= this.pendingLength) {
				result = ByteUtils.getBytes(this.data, 0, this.pendingLength);
				this.data = ByteUtils.removeBytes(this.data, 0,
						this.pendingLength);
				// Resetting to 0 makes the next hasNext read a fresh prefix.
				this.pendingLength = 0;
			}
		}

		return result;
	}

	/**
	 * 写数据进去
	 */
	public synchronized void putCache(byte[] buffer) {

		if ((buffer != null) && (buffer.length >= 0)) {
			if ((this.data != null) && (this.data.length > 0)) {
				this.data = ByteUtils.unitBytes(this.data, buffer);
			} else {
				this.data = new byte[buffer.length];
				System.arraycopy(buffer, 0, this.data, 0, buffer.length);
			}
		}
	}
}
