/*
 * Writes bytes into a file opened for reading and writing, either at a given offset or where the
 * last write ended. open must succeed first; without it the writes return false. open also creates
 * missing parent directories.
 */
package com.lordator.file.segment;

import com.lordator.utils.system.L;

import java.io.File;
import java.io.RandomAccessFile;

public class RandomFileWriter {
	private RandomAccessFile file = null;
	private File target = null;

	public boolean close() {
		boolean isSucc = true;
		try {
			 file.close();
			 L.info("关闭文件成功="+target.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			isSucc = false;
		}
		return isSucc;
	}
	public boolean writeAt(long offset, byte[] data) {
		boolean isSucc = false;
		if (file != null) {
			try {
				// Seeking past the end is allowed; the file grows to cover the write.
				file.seek(offset);
				file.write(data);
				isSucc = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucc;
	}
	public boolean open(File f) {
		//打开文件
		target = f;
		if (target.getParentFile() != null && !target.getParentFile().exists()) {
			target.getParentFile().mkdirs();
		}
		boolean isSucc = false;
		try {
			file = new RandomAccessFile(target, "rw");
			isSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSucc;
	}
	/**
	 * Writes at the current file pointer, which follows the end of the previous write.
	 */
	public boolean write(byte[] data) {
		boolean isSucc = false;
		if (file != null) {
			try {
				file.write(data);
				isSucc = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSucc;
	}
}
