/*
 * Saves a small per-session transfer record as a binary file and reads its header back. save and
 * writeRecord write sessionId, fileType, the name length and the name bytes to the path built by
 * recordFile. loadRecord resolves the same path and lets readHeader fill a ProgressRecord. It
 * returns that record only if the stored long matches the session it was asked for. Fields sit at
 * fixed offsets, so the read order in readHeader must match the write order.
 */
package com.lordator.file.client.tools;

import com.lordator.file.segment.ProgressRecord;
import com.lordator.utils.system.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 保存记录内容到文件，或从文件读取内容 <br>
 *
 */
public class RecordStore {


	public long sessionId = 0;

	public int fileType = -1; // 内部使用
	public String fileName = "";

	public RecordStore() {

	}

	public static boolean writeRecord(RecordStore store, File file) {

		if (file == null || store == null)
			return false;

		boolean ret = true;

		// The old file is deleted first because mode "rw" does not truncate, so a shorter new name
		// would leave old trailing bytes behind it.
		if (file.exists())
			file.delete();
		RandomAccessFile fileAccess = null;

		// The name is encoded with the platform default charset, and the length written later is
		// this byte count, not the character count.
		byte[] bName = store.fileName.getBytes();

		AppLogger.info("  保存当前文件已接受的文件名   "
				+ store.fileName);

		try {
			fileAccess = new RandomAccessFile(file, "rw");
			// Offsets are 0-7 sessionId, 8-11 fileType, 12-15 name length and 16 onward the name,
			// so a 5-byte name gives a 21-byte file.
			long r = 0;

			// 1、记录的版本号
			// --1-8 Long
			fileAccess.seek(r);
			fileAccess.writeLong(store.sessionId);
			r += 8;

			// 2、文件类型码（内部使用）
			// --9-12 Int
			fileAccess.seek(r);
			fileAccess.writeInt(store.fileType);
			r += 4;

			// 3、文件名长度
			// 13--16 Int
			fileAccess.seek(r);
			fileAccess.writeInt(bName.length);
			r += 4;

			fileAccess.seek(r);
			fileAccess.write(bName);
			r += bName.length;

			fileAccess.close();
		}

		catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		} finally {
			if (fileAccess != null) {
				try {
					fileAccess.close();
					fileAccess = null;
				} catch (IOException ex) {

				}
			}
		}

		return ret;

	}

	/** 只读取sessionID* */
	public static ProgressRecord loadRecord(long sessionId) {
		ProgressRecord ret = null;

		File recordFile = recordFile(sessionId);

		if (recordFile == null)
			return null;

		ProgressRecord record = new ProgressRecord();

		if (readHeader(record, recordFile)) {
			// A record whose stored long differs from the requested session gives null, and so
			// does any read failure.
			if (record.version == sessionId) {
				ret = record;
			}
		}

		return ret;

	}

	/**
	 * 从文件读取内容 <br>
	 * 读取序列：必须与保存记录的序列相同 <br>
	 *
	 */
	public static boolean readHeader(ProgressRecord record, File file) {
		boolean ret = false;

		if (file == null || !file.exists())
			return ret;

		RandomAccessFile fileAccess = null;
		try {
			fileAccess = new RandomAccessFile(file, "r");

			long r = 0;
			// 1、记录的版本号
			// --1-8 Long
			fileAccess.seek(r);
			record.version = fileAccess.readLong();
			r += 8;

			// 2、跳过文件类型码
			// --9-12 Int
			fileAccess.seek(r);
			r += 4;

			// 3、文件名长度
			// --13-16 Int
			fileAccess.seek(r);
			int nameLength = fileAccess.readInt();
			r += 4;

			// 4、文件名
			// ---17- Byte[]
			fileAccess.seek(r);
			// The name length comes from the file, and its bytes are read past, but only version
			// is kept in the record.
			byte[] bytes = new byte[nameLength];
			fileAccess.read(bytes);
			r += bytes.length;

			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fileAccess != null) {
				try {
					fileAccess.close();
					fileAccess = null;
				} catch (IOException ex) {

				}
			}
		}

		return ret;

	}

	public static File recordFile(long session) {
		// The base directory is the config.path system property, or the working directory when
		// that is unset. The record subdirectory is created when needed, so session 42 maps to
		// <base>/record/42.msc_down.
		String tmpPath = System.getProperty("config.path");

		String easyPath = tmpPath;
		if (tmpPath == null) {
			easyPath = ".";
		}

		File basePath = new File(easyPath);
		String path = basePath.getAbsolutePath();
		String recordPath = path + File.separator + "record";

		File file = new File(recordPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		String fileName = session + ".msc_down";

		String fullPath = recordPath + File.separator + fileName;

		return new File(fullPath);
	}

	/**
	 * 保存记录
	 *
	 * @return 保存是否成功
	 */
	public boolean save() {
		return RecordStore.writeRecord(this, RecordStore.recordFile(sessionId));
	}

}
