/*
 * Reads one contiguous byte range of the parent FileReader on its own thread. Each handle call
 * reads up to readSize bytes at seek through the parent's synchronized read, passes a trimmed copy
 * to the handler, and advances seek until buffSize is used up. The parent's initReaders sets seek
 * and buffSize before start, and the parent passes its handler down through setFileReaderHandler.
 */
package com.lordator.file.file;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

/**
 * 文件读取器的子线程,负责读取一个文件块
 */
public final class FileBlockReader extends JavaThread {

	/**
	 * 从根文件读取
	 */
	private FileReader reader = null;

	/**
	 * 起始位置的poistion
	 */
	protected long seek = 0;

	/**
	 * 当前读取块的大小上限
	 */
	protected long buffSize = 0;

	/**
	 * 每次读取的文件字节数
	 */
	private int readSize = FileReader.FILE_READER_BUFFER_SIZE;

	/**
	 * 每次读取到的文件字节数据都交给该监听
	 */
	private FileReaderHandler handler = null;

	/**
	 * 绑定到根IO读取器
	 * 
	 * @param reader
	 */
	protected FileBlockReader(FileReader reader) {
		this.reader = reader;
	}

	/**
	 * 停止读取,将整个对象回收
	 */
	public synchronized void dispose() {
		this.tryStop();
		this.reader = null;
		this.readSize = 0;
		this.buffSize = 0;
		this.seek = 0;
	}

	/**
	 * 读取文件块回调
<p>
	 * 如下情况: <br>
	 * 返回true,继续后面的读取<br>
	 * 返回false,直接关闭读取块
	 */
	@Override
	protected boolean handle() throws Exception {
		boolean ret = false;
		byte[] buff = new byte[readSize];
		// A -1 result (closed parent or end of file) leaves ret false and ends the reading; a 0
		// result keeps it going.
		int len = reader.read(seek, buff);
		if (len >= 0) {
			if (len == 0) {
				ret = true;
			} else {
				
				byte[] dest = new byte[len];
				System.arraycopy(buff, 0, dest, 0, len);
				
				if (handler != null) {
					handler.onFileData(seek, dest);
				}
				buffSize -= len;
				// Shrinks the final read so it stays inside the range; e.g. buffSize 2500 with
				// readSize 1024 reads 1024, 1024, then 452, after which buffSize is 0 and handle
				// returns false.
				if (buffSize < readSize) {
					readSize = (int) buffSize;
				}
				if (buffSize > 0) {
					ret = true;
					seek += len;
					L.pauseTime(10L);
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	/**
	 * 
	 * @param hanlder
	 */
	public synchronized void setFileReaderHandler(FileReaderHandler hanlder) {
		this.handler = hanlder;
	}

}
