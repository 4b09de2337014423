/*
 * Saves an object through MySerializable by RC4-encoding its bytes and then gzipping them, and
 * loads by reversing those steps. Both methods lock on the class, so a read never overlaps a
 * write. The step order is the opposite of MscFileUtil's, so the two formats differ.
 */
package com.lordator.msc.common.util;

import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.encrypt.EncryptUtils;
import com.lordator.utils.file.FileUtils;

import java.io.File;

/**
 * 基于RC4加密 和  ZIP压缩
 */
public class WriteReader {
	public synchronized static boolean read(String path, MySerializable serializable){
		File file = new File(path);
		// A missing file returns false without calling load.
		if (!file.exists()) {
			return false;
		}
		byte[] data = FileUtils.file2Bytes(file);
		data = ZipUtils.ungzip(data);
		EncryptUtils.RC4Decode(data);
		return serializable.load(data);
	}
	public synchronized static void write(String path, MySerializable serializable){
		path = path.replace("\\", "/");
		File file = FileUtils.getReadAndWriterFile(path);
		// When the file does not exist yet, the path must contain a separator; for a bare name
		// lastIndexOf gives -1 and substring throws.
		if (!file.exists()) {
			FileUtils.getReadAndWriterFile(path.substring(0, path.lastIndexOf('/')))
					.mkdirs();
		}
		byte[] bs = serializable.toBytes();
		EncryptUtils.RC4Encode(bs);
		bs = ZipUtils.gzip(bs);
		FileUtils.bytes2File(bs, file);
	}
	public interface MySerializable{
		public boolean load(byte[] bytes);
		public byte[] toBytes();
	}
}
