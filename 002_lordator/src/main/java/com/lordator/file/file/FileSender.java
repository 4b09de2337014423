/*
 * Sends one file over a P2PTSocket as numbered blocks and resends each block until it is
 * acknowledged. start2 launches three threads that share pendingBlocks. sendBlocks reads a batch
 * into the map and sends every entry still in it about once a second. receiveAcks removes entries
 * as acknowledgements arrive and adds their bytes to successBytes. finishTransfer waits for the
 * peer's finish packet, answers it, notifies the handler and calls release, and release stops all
 * three loops by clearing running.
 */
package com.lordator.file.file;

import com.lordator.p2pcommon.net.net.INetTranHandler;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetBuffer;
import com.lordator.p2pcommon.net.net.P2PTSocket;
import com.lordator.utils.system.L;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FileSender {
	private P2PTSocket socket = null;
	private FileReader reader = null;
	private LinkedHashMap<Long, FileChunk> pendingBlocks = null;
	private boolean running = false;
	private boolean finished = false;
	private boolean closed = false;
	private int batchSize = 0;
	private long blockIndex = 0L;
	private long readOffset = 0L;
	private int blockSize = 0;
	private long totalBytes = 0L;
	private long successBytes = 0L;
	private INetTranHandler tranHandler = null;

	/**
	 * length is the resume point: reading starts at that offset, and those bytes count as already
	 * delivered. A 10000-byte file resumed at 4000 starts with successBytes 4000 of 10000. By
	 * default a batch is 100 blocks of 1024 bytes, up to 102400 bytes.
	 */
	public FileSender(P2PTSocket socket, File file, long length) {
		this.socket = socket;
		this.reader = FileReader.createFileReader(file, 10);
		this.totalBytes = this.reader.getFileLen();
		this.pendingBlocks = new LinkedHashMap<>();
		this.batchSize = 100;
		this.blockSize = 1024;
		this.readOffset = length;
		this.successBytes = this.readOffset;
	}

	private void finishTransfer() {
		NPack finishSignal = new NPack();
		finishSignal.setPkCmd(FileCmdCodes.finishCmdCode);
		finishSignal.setPkInCaChe(true);

		// Polls in 5-second waits until the peer sends a finish packet, then sends one back; if
		// release clears running first, the loop ends without sending.
		while (this.running) {
			NetBuffer buffer = this.socket.getBuffer();
			NPack rspack = buffer.getWaitTimeout(FileCmdCodes.finishCmdCode,5000);
			if (rspack != null) {
				this.socket.sendNPack(finishSignal);
				break;
			}
			L.info("rspack == null ");
		}
		
		if(!this.finished){
			this.running = false;
			this.finished = true;
			L.info("send file finish......");
		}
		if(this.successBytes >= this.totalBytes){
			if(this.tranHandler != null){
				this.tranHandler.onTranFinish();
			}
		}else{
			if(this.tranHandler != null){
				this.tranHandler.onTranFinish();
			}
		}
		// The handler is called before this because release sets tranHandler to null and resets
		// the byte counters.
		this.release();

	}

	private void sendBlocks() {
		while (this.running) {
			// read a new batch only once every pending block has been acknowledged
			if (this.pendingBlocks.size() <= 0) {
				// Reading stops at end of file, where read is negative. Once the file is exhausted
				// and every block is acknowledged, each pass sends nothing and only sleeps.
				for (int count = 0; count < this.batchSize; ++count) {
					byte[] data = new byte[this.blockSize];

					int read = this.reader.read(this.readOffset, data);
					if (read < 0) {
						break;
					}
					FileChunk pk = new FileChunk();
					pk.setData(data, 0, read);
					pk.setSeek(this.readOffset);
					// Indexes rise by one per block across batches, and acknowledgements name
					// blocks by this index.
					pk.setIndex(this.blockIndex++);
					this.readOffset += read;
					synchronized (this.pendingBlocks) {
						this.pendingBlocks.put(Long.valueOf(pk.getIndex()), pk);
					}
				}
			}

			FileChunk[] blocks;
			synchronized (this.pendingBlocks) {
				// Sending from a copy lets receiveAcks remove entries while this loop is still
				// sending.
				blocks = this.pendingBlocks.values().toArray(new FileChunk[0]);
			}

			for (int i = 0; i < blocks.length; ++i) {
				FileChunk block = blocks[i];
				if (block != null) {
					NPack pack = block.toPack();
					this.socket.sendNPack(pack);
					blocks[i] = null;
				}

				L.pauseTime(2L);
			}

			// Unacknowledged blocks stay in the map, so the next pass resends them. If 40 blocks
			// of a 100-block batch are acknowledged, the next pass resends the other 60, and no
			// new block is read until all are acknowledged.
			L.pauseTime(1000L);
		}

	}

	private void receiveAcks() {
		NetBuffer buf = this.socket.getBuffer();

		while (this.running) {
			// Each wait lasts at most 30 seconds, so the loop rechecks running at least that
			// often.
			NPack pk = buf.getWaitTimeout(FileCmdCodes.ackCmdCode, 30000);
			if (pk != null) {
				long findex = pk.getLong(FileParamKeys.findexParamId);
				L.info("findex = " + findex + ", successbytes = " + this.successBytes + ", allbytes = " + this.totalBytes);

				synchronized (this.pendingBlocks) {
					// A repeated or unknown index removes nothing, so no block's bytes are ever
					// counted twice.
					FileChunk chunk = this.pendingBlocks.remove(Long.valueOf(findex));
					if (chunk != null) {
						this.successBytes += chunk.getDataLength();
					}
				}
			}
		}

	}

	public synchronized void closeSocket() {
		if (this.socket != null) {
			this.socket.close();
		}

	}

	/**
	 * Caps the block size at 1024 bytes: 4096 becomes 1024, and 512 stays 512.
	 */
	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
		this.blockSize = Math.min(1024, this.blockSize);
	}

	public void setTranHandler(INetTranHandler handler) {
		this.tranHandler = handler;
	}

	/**
	 * Sets a floor of 1 on the batch size, so 0 or a negative value becomes 1.
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
		this.batchSize = Math.max(1, batchSize);
	}

	/**
	 * Clearing running ends the loops of all three worker threads. The socket is left open and is
	 * closed only by closeSocket.
	 */
	public synchronized void release() {
		if (this.socket != null) {
			this.running = false;
			this.finished = true;
			this.closed = true;
		}

		if (this.reader != null) {
			this.reader.close();
			this.reader.dispose();
			this.reader = null;
		}

		synchronized (this.pendingBlocks) {
			if (this.pendingBlocks != null) {
				Iterator<FileChunk> iterator = this.pendingBlocks.values().iterator();

				while (iterator.hasNext()) {
					FileChunk chunk = iterator.next();
					if (chunk != null) {
						chunk.reset();
					}

					iterator.remove();
				}
			}
		}

		this.batchSize = 0;
		this.blockIndex = 0L;
		this.readOffset = 0L;
		this.blockSize = 0;
		this.totalBytes = 0L;
		this.successBytes = 0L;
		this.tranHandler = null;
	}

	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * Polls once a second. closed is set only in release, and only when socket is non-null, so
	 * this returns only after such a release.
	 */
	public void waitForFinish() {
		while (!this.finished || this.running || !this.closed) {
			L.pauseTime(1000L);
		}

	}

	/**
	 * If already running, returns false and starts nothing. Otherwise it sets running before
	 * starting the threads, so their loops do not exit at once, and returns true.
	 */
	public boolean start2() {
		boolean ok = false;
		if (this.running) {
			ok = false;
		} else {
			this.running = true;
			(new Thread() {
				@Override
				public void run() {
					FileSender.this.sendBlocks();
				}
			}).start();
			(new Thread() {
				@Override
				public void run() {
					FileSender.this.receiveAcks();
				}
			}).start();
			(new Thread() {
				@Override
				public void run() {
					FileSender.this.finishTransfer();
				}
			}).start();
			ok = this.running;
		}

		return ok;
	}


}
