/*
 * Reassembles one large packet, identified by id, from chunks until at least totalSize bytes have
 * arrived, and guards all state with a private lock. Once the packet is complete, the bytes are
 * fixed into data and the buffer is dropped. For example, with totalSize 10, appending 4 bytes
 * returns false, and appending 6 more returns true with 10 bytes of data.
 */
package com.lordator.common.net.io.tcp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ChunkAssembler {
	// 已接收长度
	protected Long					receivedLength	= 0L;
	// 大包总长度
	protected Long					totalSize		= 0L;
	// 包ID
	protected Long					id				= 0L;

	// 缓存
	private ByteArrayOutputStream	buffer			= null;
	// 数据
	private byte[]					data			= null;
	// 锁
	private Object					lock			= null;

	protected ChunkAssembler(Long id, Long totalSize) {
		this.id = id;
		this.totalSize = totalSize;

		this.buffer = new ByteArrayOutputStream();
		this.lock = new Object();
	}

	public boolean isComplete() {
		boolean ret = false;
		synchronized (lock) {
			// The comparison is receivedLength >= totalSize.
			ret = (receivedLength >= this.totalSize) ? true : false;
			lock.notifyAll();
		}
		return ret;
	}

	/**
	 * After completion the buffer is null, so any further chunk is rejected with false. Overshoot
	 * is kept: 8 bytes and then 4 bytes against a size of 10 yield 12 bytes.
	 */
	public boolean append(byte[] data) {
		boolean ret = false;
		if (data == null || data.length <= 0 || buffer == null) {
			return ret;
		}
		try {
			synchronized (lock) {
				buffer.write(data);
				this.receivedLength += data.length;

				if (this.receivedLength >= totalSize) {
					this.data = buffer.toByteArray();
					buffer.close();
					this.buffer = null;
					ret = true;
				}
				lock.notifyAll();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Null until append reports completion, and null again after release().
	 */
	public byte[] getData() {
		byte[] ret = null;
		synchronized (lock) {
			ret = this.data;
			lock.notifyAll();
		}
		return ret;
	}

	public void release() {
		synchronized (lock) {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.data = null;
			lock.notifyAll();
		}
	}

}
