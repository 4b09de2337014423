/*
 * Holds one piece of a file for transfer: its bytes, its sequence index, its byte offset, the file
 * and its total length, and its folder path relative to a chosen root. It is filled through
 * setters, as FileReader.readNext does, then turned into bytes by toByteArray or into an NPack by
 * toPack. Every accessor is synchronized on the instance.
 */
package com.lordator.file.file;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.utils.common.ByteUtils;

import java.io.File;

/**
 * 文件块,文件字节传输的基本单元
 */
public class FileChunk {
	private long index;
	private long seek;
	private long fileLength;
	private byte[] data;
	private String dirPath;
	/**
	 * 强引用
	 */
	private File file;

	/**
	 * Clears everything except fileLength, so a reused chunk keeps its old total length until
	 * setFileLength is called.
	 */
	public synchronized void reset() {
		index = seek = 0;
		data = null;
		file = null;
		dirPath = null;
	}

	public synchronized long getIndex() {
		return this.index;
	}

	public synchronized long getFileLength() {
		return this.fileLength;
	}

	/**
	 * 设置文件的总长度
	 * 
	 * @param fileLength
	 */
	public synchronized void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/**
	 * 设置文件相对于给定文件夹的路径
	 * 
	 * @param targetDir
	 */
	public synchronized void setDirPath(File targetDir) {
		// Requires setFile first, since the file's name and path are read here. Example: targetDir
		// /a and file /a/b/c.txt give prefix /a/, then b/c.txt, then b/ once the name is cut; a
		// file directly in /a gives an empty path, and a file outside /a keeps its full absolute
		// path.
		if (targetDir.isDirectory()) {
			String prefix = targetDir.getAbsolutePath() + File.separatorChar;
			String filename = file.getName();
			dirPath = file.getAbsolutePath();
			int index = dirPath.indexOf(prefix);
			if (index >= 0) {
				dirPath = dirPath.substring(index + prefix.length());
				// This removes the file name, which is the last part of the relative path.
				dirPath = dirPath.substring(0, dirPath.length() - filename.length());
			}
		} else {
			dirPath = "";
		}
	}

	public synchronized void setData(byte[] data) {
		setData(data, 0, data.length);
	}

	/**
	 * 设置待写入文件的字节
	 * 
	 * @param data
	 * @param off
	 * @param len
	 */
	public synchronized void setData(byte[] data, int off, int len) {
		// Copies into a fresh array, so later changes to the caller's array do not reach this
		// chunk.
		this.data = new byte[len];
		// The copy starts at index off of the given array.
		System.arraycopy(data, off, this.data, 0, len);
	}

	@Override
	public synchronized String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("index = ");
		sb.append(index);
		sb.append("\n");
		sb.append(",seek = " + seek);
		sb.append("\n");
		sb.append("data = " + data.length);
		sb.append("\n");
		sb.append("filename = ");
		if (file != null) {
			sb.append(this.file.getName());
		} else {
			sb.append(this.file);
		}
		sb.append("\n");
		sb.append("dirpath = ");
		sb.append(this.dirPath);
		return sb.toString();
	}

	public synchronized int getDataLength() {
		return this.data == null ? 0 : data.length;
	}

	public synchronized void setIndex(long index) {
		this.index = index;
	}

	public synchronized void setFile(File file) {
		this.file = file;
	}

	public synchronized void setSeek(long seek) {
		this.seek = seek;
	}

	public synchronized byte[] getData() {
		return data;
	}

	public synchronized String getFileName() {
		return this.file.getName();
	}

	/**
	 * 偏移量+序号+实际数据
	 * 
	 * @return
	 */
	public synchronized byte[] toByteArray() {
		// Layout is seek in the first 8 bytes, index in the next 8, then the data; e.g. 100 data
		// bytes give a 116-byte array. Returns null when no data is set.
		byte[] temp = null;
		if (data != null) {
			/**
			 * 加上偏移量
			 */
			temp = new byte[data.length + 8 + 8];
			byte[] b = ByteUtils.longToBytes(this.seek);
			byte[] b2 = ByteUtils.longToBytes(this.index);
			System.arraycopy(b, 0, temp, 0, b.length);
			System.arraycopy(b2, 0, temp, 8, b2.length);
			System.arraycopy(data, 0, temp, 8 + 8, data.length);
		}
		return temp;
	}

	public synchronized String getDirPath() {
		return dirPath;
	}

	public synchronized long getSeek() {
		return seek;
	}

	public synchronized NPack toPack() {
		// Stores index, seek, data, relative path, file name and current file length under fixed
		// numeric keys; PackCache.releaseBlock reads the data back under the same key, so the two
		// must stay in step. Needs setFile, as file is read directly.
		NPack npack = new NPack();
		npack.setPkCmd(-1996487703);
		npack.setPkInCaChe(true);
		npack.putLong(2030044139, index);
		npack.putLong(2030044137, seek);
		npack.putByteArray(2030044138, data);
		npack.putString(2030044140, dirPath);
		npack.putString(2030044141, file.getName());
		npack.putLong(2030044142, file.length());
		return npack;
	}
}
