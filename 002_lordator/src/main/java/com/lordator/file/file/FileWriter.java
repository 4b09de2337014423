package com.lordator.file.file;

import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件写入 
 */
public final class FileWriter extends JavaThread {
	/**
	 * raf
	 */
	private RandomAccessFile raf = null;

	/**
	 * 写入的目标文件
	 */
	private File file = null;

	/**
	 * 写入池
	 */
	private List<PendingWrite> pending = null;

	/**
	 * 是否在关闭的过程中
	 */
	private boolean closing = false;

	/**
	 * 定时器,超时后将缓存的字节片段合并写入磁盘
	 */
	private TimeOutHandle timeout = null;

	/**
	 * 目标文件长度
	 */
	private long targetLength = 0;

	/**
	 * 已经写入到磁盘的字节
	 */
	private long bytesWritten = 0;

	/**
	 * 待写,有序的文件块缓存
	 */
	public static class PendingWrite extends JBox<Long, byte[]> {
		/**
		 * 读取到的第一个位置,文件写入的最小位置
		 */
		public Long firstSeek = null;
		/**
		 * 批量写入的块的总字节数量
		 */
		public int bacthSize = 0;

	}

	/**
	 * 写入文件,需要指定模式
	 * 
	 * @param file
	 * @param model
	 * @throws IOException
	 */
	private FileWriter(File file, String model) throws IOException {
		if (file == null) {
			throw new NullPointerException("file is null !!!");
		}
		if (model == null) {
			throw new NullPointerException("model is null !!!");
		}
		this.file = file;
		raf = new RandomAccessFile(this.file, model);
		pending = new ArrayList<PendingWrite>();
		// Buffered chunks are merged and flushed every 10 seconds by handle().
		timeout = new TimeOutHandle(10l * 1000);
	}

	/**
	 * 创建文件写入器
	 * 
	 * @param file
	 * @return
	 */
	public static FileWriter createFileWriter(File file) {
		return createFileWriter(file, null);
	}

	/**
	 * 
	 * @param file
	 * @param len
	 * @return
	 */
	public static FileWriter createFileWriter(File file, Long len) {
		FileWriter writer = null;
		try {
			if (file != null) {
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				writer = new FileWriter(file, "rw");
				if (len != null && len > 0) {
					// Pre-sizing sets targetLength, which isWriteFinish compares against; without
					// a length the target stays 0 and writing counts as finished at once.
					if (!writer.setFileLength(len)) {
						/**设置文件长度失败,关闭读写流*/
						writer.close();
						writer = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer;
	}

	/**
	 * 合并缓存中的文件块并写入磁盘
	 */
	private void resetThread() {

		/**
		 * 合并写缓存
		 */
		List<PendingWrite> temp = new ArrayList<PendingWrite>();

		synchronized (pending) {
			// The list is swapped out under the lock so disk writes happen without holding it.
			temp.addAll(pending);
			pending.clear();
			pending.notifyAll();
		}

		if (!temp.isEmpty()) {

			for (PendingWrite pdw : temp) {
				if (pdw != null && pdw.firstSeek != null
						&& pdw.firstSeek >= 0) {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					long temppos = pdw.firstSeek;
					// Each piece is looked up by the running offset, starting at firstSeek and
					// advancing by each piece's length, so pieces join only where they touch.
					// Example: firstSeek 100 with pieces at 100 (len 50) and 150 makes one
					// 100-byte write at 100. The loop ends once the box is empty or at a gap; pieces
					// past a gap are written at their own offsets.
					while (!pdw.isEmpty()) {
						long key = temppos;
						byte[] value = pdw.removeItem(key);
						if (value != null && value.length > 0) {
							try {
								output.write(value);
							} catch (IOException e) {
								e.printStackTrace();
							}
							temppos += value.length;
						} else if (value == null) {
							break;
						}
					}
					byte[] mbytes = output.toByteArray();
					write(pdw.firstSeek, mbytes);
					for (Long key : pdw.getKeyAll()) {
						write(key, pdw.getItem(key));
					}
				}
			}
		}
	}

	/**
	 * 关闭写入管道,先写入所有待写入的文件缓存
	 */
	public void close() {
		synchronized (this) {
			// Only the first call closes; later calls return at once.
			if (closing) {
				return;
			}
			closing = true;
		}
		// The thread is stopped before the final flush, so the timer flush cannot run at the same
		// time.
		tryWaitStop();
		resetThread();
		if (raf != null) {
			try {
				raf.close();
				L.info("关闭文件...... " + file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			raf = null;
		}
	}

	/**
	 * 获取正在写入的文件的长度
	 * 
	 * @return
	 */
	public synchronized long getFileLength() {
		long len = -1;
		if (raf != null) {
			try {
				len = raf.length();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return len;
	}

	@Override
	protected boolean handle() throws Throwable {
		if (timeout.isTimeOver()) {
			/**定时将当前接收到的所有数据块连接起来并写入到磁盘 */
			resetThread();
			timeout.commit();
		}
		return true;
	}

	/**
	 * 检测是否全部写入完毕
	 * 
	 * @return
	 */
	public synchronized boolean isWriteFinish() {
		// Counts bytes written, including rewrites, not distinct offsets, so overlapping writes
		// can report finished early.
		return bytesWritten >= targetLength;
	}

	/**
	 * 待写入的文件字节
	 * 
	 * @param chunk
	 */
	public void putFileData(PendingWrite chunk) {
		if (chunk != null) {
			synchronized (pending) {
				pending.add(chunk);
				pending.notifyAll();
			}
		}
	}

	/**
	 * 设置文件长度,并记为目标长度
	 * 
	 * @param length
	 */
	public synchronized boolean setFileLength(long length) {
		boolean ret = false;
		if (length >= 0 && raf != null) {
			try {
				raf.setLength(length);
				targetLength = length;
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 设置光标的位置
	 * 
	 * @param seek
	 */
	public synchronized boolean setSeek(long seek) {
		boolean ret = false;
		try {
			raf.seek(seek);
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 从指定的位置写入缓存,返回值如下：
	 * <p>
	 * -1 si one exception <br>
	 * or the number of byte write
	 */
	public synchronized int write(long start, byte[] buff) {
		int ret = 0;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length > 0) {
			return write(start, buff, 0, buff.length);
		}
		return ret;
	}

	/**
	 * 
	 * @param start
	 * @param buff
	 * @param off
	 * @param len
	 * @return
	 */
	public synchronized int write(long start, byte[] buff, int off, int len) {
		// On success the return value is the requested len.
		int ret = len;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length <= 0) {
			ret = 0;
		} else {
			try {
				raf.seek(start);
				raf.write(buff, off, len);
				// Only bytes that were actually written count toward completion.
				bytesWritten += len;
			} catch (Exception e) {
				e.printStackTrace();
				ret = -1;
			}
		}
		return ret;
	}

	/**
	 * 从当前位置写入缓存
	 * 
	 * @param buff
	 *            待写入的字节
	 * @return the number of byte writed <br>
	 *         or -1 si one exception
	 */
	public synchronized int write(byte[] buff) {
		int ret = 0;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length > 0) {
			return write(buff, 0, buff.length);
		}
		return ret;
	}

	/**
	 * 从当前位置写入缓存
	 */
	public synchronized int write(byte[] buff, int off, int len) {
		int ret = -1;
		if (raf == null) {
			ret = -1;
		} else if (buff == null) {
			ret = 0;
		} else if (buff.length <= 0) {
			ret = 0;
		} else {
			try {
				ret = this.write(raf.getFilePointer(), buff, off, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
