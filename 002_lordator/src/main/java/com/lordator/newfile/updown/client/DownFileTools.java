/*
 * Keeps per-file download resume records, each stored as temp path/msc/md5file.conf, holding the
 * byte offset reached and the absolute save path. getDownFileConfig reads and validates an
 * existing record, and createDownFileConfig writes a new one at offset 0. DownFileConfig handles
 * the binary layout through AbstractFile.
 */
package com.lordator.newfile.updown.client;

import com.lordator.p2pcommon.file.AbstractFile;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.utils.file.FileUtils;

import java.io.File;

/**
 * 方法工具
 */
public final class DownFileTools {

	/**
	 * 获取下载信息配置文件
	 * @param md5file 文件md5信息
	 */
	protected static DownFileConfig getDownFileConfig(String md5file)
	{
		DownFileConfig config = null;
		if (md5file != null) {
			File file = FileUtils.appedFile(FileUtils.getTempPath(), "msc", md5file + ".conf");
			if (file.exists()) {
				config = new DownFileConfig();
				config.setFile(file);
				// A record that fails to load, or whose save file no longer exists, is deleted and
				// treated as absent, so the next lookup starts fresh.
				if (config.load() != 0) {
					config.delete();
					config = null;
				} else if (!config.saveFile.exists()) {
					config.delete();
					config = null;
				}
			}
		}
		return config;
	}

	/**
	 * 创建下载配置文件
	 * @param md5file 文件md5信息
	 */
	protected static DownFileConfig createDownFileConfig(String md5file , File savFile)
	{
		DownFileConfig config = null;
		if (md5file != null) {
			File file = FileUtils.appedFile(FileUtils.getTempPath(), "msc", md5file + ".conf");
			config = new DownFileConfig();
			config.setFile(file);
			config.seek= 0l;
			config.saveFile= savFile;
			// Any record already at this path is replaced, so calling this for an existing
			// download resets its offset to 0.
			config.save();  //保存文件
		}
		return config;
	}

	/**
	 * 检测是否断点续传
	 * @param md5File 文件md5信息
	 */
	public static boolean isContinueDownFile(String md5File) {
		boolean r = false;
		if (md5File != null) {
			// The lookup also deletes an invalid record as a side effect.
			if (DownFileTools.getDownFileConfig(md5File) != null) {
				r = true;
			}
		}
		return r;
	}

	/**
	 * 下载配置文件
	 */
	public static final class DownFileConfig extends AbstractFile {
		private static final int VERSION = -2147483647;

		public Long seek = 0l; //下载进度
		public File saveFile= null; //保存路径

		protected DownFileConfig()
		{
			super(VERSION);
		}

		@Override
		protected int load(ByteRead reader) throws Throwable {
			// Fields are read only when the stored version curVer is at least VERSION. Otherwise
			// seek and saveFile keep their defaults and load still reports 0.
			if (curVer >= VERSION) {
				seek = reader.readLong();
				String path = reader.readString();
				saveFile = new File(path);
			}
			return 0;
		}

		@Override
		protected int save(ByteWrite writer) throws Throwable {
			// save and load must keep the same order: the long offset first, then the path string.
			writer.writeLong(seek);
			writer.writeString(saveFile.getAbsolutePath());
			return 0;
		}

		@Override
		protected void updataVer(int oldver, int newver) throws Throwable {
		}
	}

}
