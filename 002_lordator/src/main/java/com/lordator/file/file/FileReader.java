/*
 * Opens a file read-only through one RandomAccessFile and offers two ways to read it. For parallel
 * reading, createFileReader splits the length into equal ranges, one FileBlockReader thread each.
 * After setFileReaderHandler spreads the handler to every block, start launches the blocks and
 * this thread, whose handle polls once a second until no block is running and then reports
 * onFinish. For sequential reading, readNext takes the next bytes from the shared file pointer and
 * can wrap them in a FileChunk. Every read and readNext method is synchronized, so one thread's
 * seek and read cannot be split by another thread.
 */
package com.lordator.file.file;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件读取线程,支持按多个文件块并行读取
 */
public final class FileReader extends JavaThread {

	/**
	 * 文件读取块的大小
	 */
	public static int FILE_READER_BUFFER_SIZE = 1024;

	/**
	 * 从文件中读取出的字节数据将被扔给该监听
	 */
	private FileReaderHandler handler = null;

	/**
	 * 文件块读取器
	 */
	private FileBlockReader[] blocks = null;

	/**
	 * 文件(强引用)
	 */
	private File file = null;

	/**
	 * RandomAccessFile
	 */
	private RandomAccessFile raf = null;

	/**
	 * 创建文件读取器
	 * 
	 * @param file
	 * @param model
	 *            指定随机存取(r,rw...)
	 * @throws IOException
	 */
	private FileReader(File file, String model) throws IOException {
		this(file.getAbsolutePath(), model);
	}

	/**
	 * @param filename
	 * @param model
	 * @throws IOException
	 */
	private FileReader(String filename, String model) throws IOException {
		if (filename == null) {
			throw new NullPointerException("filename is null !!!");
		}
		if (model == null) {
			throw new NullPointerException("model is null !!!");
		}
		file = new File(filename);
		raf = new RandomAccessFile(file, model);
	}

	/**
	 * 创建文件读取器 , 并指定文件块的多少
	 * 
	 * @param file
	 *            文件
	 * @param blockLimit
	 *            文件块的多少
	 * @return null si one exception 若不为空则需要调用 #start()启动读取
	 */
	public static FileReader createFileReader(File file, int blockLimit) {
		return createFileReader(file.getAbsolutePath(), blockLimit);
	}

	/**
	 * 创建文件读取器 , 内部创建读取文件的原生方式,指定文件块的多少
	 * 
	 * @param filename
	 *            文件
	 * @param blockLimit
	 *            文件块的多少(最多500)
	 * @return null si one exception
	 */
	public static FileReader createFileReader(String filename, int blockLimit) {
		FileReader reader = null;
		try {
			// Caps blockLimit at 500; a value of 0 or less creates no blocks, so start later
			// returns false. Any failure, such as a missing file, is printed and gives null.
			int block = Math.min(blockLimit, 500);
			reader = new FileReader(filename, "r");
			reader.initReaders(block);
		} catch (Exception e) {
			e.printStackTrace();
			reader = null;
		}
		return reader;
	}

	/**
	 * 创建文件块读取器
	 * 
	 * @param blocklimit
	 *            读取文件块的数量限制
	 * @throws IOException
	 */
	private synchronized void initReaders(int blocklimit) throws IOException {
		if (blocklimit > 0) {
			blocks = new FileBlockReader[blocklimit];
			long len = raf.length();
			/** 每个块负责读取的最大字节数相等 */

			long maxLen = len / blocklimit;
			// Example: a 10000-byte file with 4 blocks gives maxLen 2500 and ranges starting at 0,
			// 2500, 5000 and 7500.
			for (int i = 0; i < blocks.length; i++) {
				/** 文件块起始位置及其支持读取的最大字节 */
				blocks[i] = new FileBlockReader(this);
				blocks[i].seek = i * maxLen;
				blocks[i].buffSize = maxLen;
			}
		}
	}

	/**
	 * 关闭文件,并回调 onClose
	 */
	public synchronized void close() {
		// stop signals the blocks and this thread and drops the block array before the file is
		// closed; onClose still fires if raf.close throws, since that exception is caught.
		stop();
		if (raf != null) {
			try {
				raf.close();
				L.info("关闭文件:   " + file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		raf = null;
		if (handler != null) {
			handler.onClose();
		}
		handler = null;
		blocks = null;
		file = null;
		raf = null;
	}

	/**
	 * 释放资源
	 */
	public synchronized void dispose() {
		// close has already cleared handler, so the check below finds null and onClose is called
		// only once.
		close();
		if (handler != null) {
			handler.onClose();
		}
		handler = null;
		blocks = null;
		file = null;
		raf = null;
	}

	public File getFile() {
		return file;
	}

	/**
	 * 返回 -1 si one exception
	 * 
	 * @return
	 */
	public long getFileLen() {
		// Returns -1 when the file is closed or its length cannot be read; the exception is
		// dropped silently.
		long ret = -1;
		if (raf != null) {
			try {
				ret = raf.length();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 返回 -1 si fail
	 * 
	 * @return
	 */
	public long getSeek() {
		long ret = -1;
		if (raf != null) {
			try {
				// The pointer is shared, so block reads, which seek to their own start, move it
				// too.
				ret = raf.getFilePointer();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	protected boolean handle() throws Exception {
		boolean ret = false;
		boolean isOk = true;
		// With no blocks, isOk stays true and onFinish is reported on the first pass. While any
		// block still runs, the thread sleeps a second and returns true so handle is called again.
		if (blocks != null) {
			for (int i = 0; i < blocks.length; i++) {
				/**回调读取结束的标志:所有的文件块都已经停止读取*/
				isOk &= !blocks[i].isStaring();
			}
		}
		if (isOk) {
			if (handler != null) {
				handler.onFinish();
			}
			ret = false;
		} else {
			L.pauseTime(1000L);
			ret = true;
		}
		return ret;
	}

	/**
	 * 返回实际读取到的字节,数组为空时返回0
	 * 
	 * @param buff
	 * @return
	 */
	public synchronized int read(long start, byte[] buff) {
		int ret = 0;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length > 0) {
			return read(start, buff, 0, buff.length);
		}
		return ret;
	}

	/**
	 * 返回实际读取到的字节,或-1 si one exception
	 * 
	 * @param buff
	 * @param off
	 * @param len
	 * @return
	 */
	public synchronized int read(long start, byte[] buff, int off, int len) {
		int ret = -1;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length <= 0) {
			ret = 0;
		} else {
			try {
				// Seek and read happen under this object's lock, so block threads sharing raf
				// cannot move the pointer between them. Returns -1 at end of file or on an
				// exception.
				raf.seek(start);
				ret = raf.read(buff, off, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 返回实际读取到的字节,数组为空时返回0
	 * 
	 * @param buff
	 * @return
	 */
	public synchronized int read(byte[] buff) {
		int ret = 0;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length > 0) {
			return read(buff, 0, buff.length);
		}
		return ret;
	}

	/**
	 * 返回实际读取到的字节,或-1 si one exception
	 * 
	 * @param buff
	 * @param off
	 * @param len
	 * @return
	 */
	public synchronized int read(byte[] buff, int off, int len) {
		int ret = -1;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length <= 0) {
			ret = 0;
		} else {
			try {
				// Reads at the current pointer; RandomAccessFile.read advances it by the bytes
				// read, so repeated calls walk the file.
				ret = this.read(raf.getFilePointer(), buff, off, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 读取指定长度的字节,返回为新的数组
	 * 
	 * @param start
	 *            开始的位置
	 * @param len
	 *            读取的长度,临时数组的内容长度
	 * @return 返回指定长度位置读取到的内容,null si fail
	 */
	public synchronized byte[] read(long start, int len) {
		byte[] ret = null;
		if (raf != null && start >= 0 && len >= 0) {
			
			// Example: len 1024 at start 200 in a 700-byte file reads 500 bytes and returns a
			// 500-byte array; a start at or past the end gives null.
			byte[] buffer = new byte[len];
			try {
				int readed = this.read(start, buffer, 0, buffer.length);
				if (readed >= 0) {
					/**只保留实际读取到的字节*/
					byte[] buff = new byte[readed];
					System.arraycopy(buffer, 0, buff, 0, readed);
					ret = buff;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 从文件流中读取下一个文件块
	 * 该方法已经捕获异常，如需异步读取请使用FileBlockReader
	 * @param bcktsize
	 *            下一个读取块的期望大小
	 * @param index
	 *            文件块的序号
	 * @return
	 */
	public synchronized FileChunk readNext(int bcktsize, long index) {
		FileChunk chunk = null;
		try {
			// The pointer is taken before reading, so the chunk's seek is the offset of its first
			// byte. Returns null at end of file, for an empty read, or on failure.
			long seek = raf.getFilePointer();
			byte[] data = readNext(bcktsize);
			if (data != null && data.length > 0) {
			    chunk = new FileChunk();
			    chunk.setIndex(index);
			    chunk.setData(data);
			    chunk.setFile(file);
			    chunk.setFileLength(file.length());
			    chunk.setSeek(seek);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			chunk = null;
		}
		return chunk;
	}
	
	/**
	 * 从文件流中读取下一段字节
	 * 
	 * @param bcktsize
	 *            下一个读取块的期望大小
	 * @return null 已经读取到了文件流的结束端
	 */
	public synchronized byte[] readNext(int bcktsize) {
		byte[] ret = null;
		if (raf != null && bcktsize >= 0) {
			try {
				byte[] dest = new byte[bcktsize];
				// A zero bcktsize gives an empty array rather than null. At end of file the reader
				// is closed and disposed, so the handler hears onClose and later calls return
				// null.
				int readed = raf.read(dest);
				if (readed >= 0) {
					/**从本方法读取到的字节数组实际长度*/
					byte[] buff = new byte[readed];
					System.arraycopy(dest, 0, buff, 0, readed);
					ret = buff;
				} else {
					/**已到文件末尾,关闭读取器*/
					close();
					dispose();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public synchronized void setFileReaderHandler(FileReaderHandler handler) {
		this.handler = handler;
		// Expects the file to be open, because raf.length is read to give the handler
		// onLoadFileFinish right after it is set.
		if (blocks != null) {
			for (int i = 0; i < blocks.length; i++) {
				blocks[i].setFileReaderHandler(handler);
			}
		}
		if (this.handler != null) {
			try {
				this.handler.onLoadFileFinish(raf.length());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 移动文件流的位置
	 * 
	 * @param newpost
	 * @return
	 */
	public boolean setSeek(long newpost) {
		boolean ret = false;
		if (raf != null) {
			try {
				raf.seek(newpost);
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public synchronized boolean start() {
		boolean ret = false;
		if (blocks != null) {
			boolean flag = true;
			for (int i = 0; i < blocks.length; i++) {
				/**逻辑上是必须执行的*/
				flag &= blocks[i].tryStart();
			}
			// The non-short-circuit & keeps calling tryStart on every block after a failure; the
			// result is true only if all blocks and this thread started.
			ret = flag & super.tryStart();
		}
		return ret;
	}

	/**
	 * 取消读取,停止所有文件块读取器
	 * 
	 * @return
	 */
	public synchronized boolean stop() {
		boolean ret = false;
		if (blocks != null) {
			boolean flag = true;
			for (int i = 0; i < blocks.length; i++) {
				flag &= blocks[i].tryStop();
				// Blocks are released here, so a stopped reader cannot be started again: start
				// returns false with a null block array.
				blocks[i] = null;
			}
			blocks = null;
			ret = flag & super.tryStop();
		}
		return ret;
	}

}
