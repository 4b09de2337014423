package com.lordator.utils.file;

import com.lordator.p2pcommon.net.Encrypt.Encrypt;
import com.lordator.utils.common.ZipUtils;
import com.lordator.utils.encrypt.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class FileUtils {

	/** file2bytes/byte2File 默认的 RC4 密钥 (占位, 部署时替换) */
	public static final String DEFAULT_DECODE_KEY = "CHANGE_ME_FILE_KEY";

	/** 文件或目录所含的字节总数与文件个数 */
	public static class FileInfoS {
		public long size = 0;
		public long num = 0;
	}

	public static File getApplicationPath() {
		return new File(System.getProperty("user.dir"));
	}

	public static File getTempPath() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	/** 相对路径放到程序目录下, 绝对路径原样 */
	public static File getReadAndWriterFile(String path) {
		File f = new File(path);
		return f.isAbsolute() ? f : new File(getApplicationPath(), path);
	}

	/** dir 下逐级拼接 names */
	public static File appedFile(File dir, String... names) {
		File f = dir;
		for (String name : names) f = new File(f, name);
		// 上级目录不存在时创建
		if (f != null && f.getParentFile() != null) f.getParentFile().mkdirs();
		return f;
	}

	public static File appedFileName(File file, String suffix) {
		return new File(file.getParentFile(), file.getName() + suffix);
	}

	public static File deleteLastFileName(File file, String suffix) {
		String name = file.getName();
		return name.endsWith(suffix) ? new File(file.getParentFile(), name.substring(0, name.length() - suffix.length())) : file;
	}

	/** 扩展名 (不含点), 没有时为 "" */
	public static String getExtension(String fileName) {
		String name = new File(fileName).getName();
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}

	public static String getFileNameNotExtension(String path) {
		String name = new File(path).getName();
		int i = name.lastIndexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	/** 以内容 MD5 命名, 保留原扩展名 */
	public static String getMD5FileName(File file) {
		String md5 = MD5Utils.getFileMD5(file);
		String ext = getExtension(file.getName());
		return md5 == null || ext.isEmpty() ? md5 : md5 + "." + ext;
	}

	public static String getContentType(File file) {
		String type = URLConnection.guessContentTypeFromName(file.getName());
		try {
			if (type == null) type = Files.probeContentType(file.toPath());
		} catch (Exception e) {
			// 猜不出时用默认类型
		}
		return type == null ? "application/octet-stream" : type;
	}

	/** target 相对 base 的路径, 以 "/" 分隔 */
	public static String getRelativePath(File base, File target) {
		String rel = base.getAbsoluteFile().toPath().normalize().relativize(target.getAbsoluteFile().toPath().normalize()).toString();
		return rel.replace(File.separatorChar, '/');
	}

	/** 递归遍历 dir 下的目录 (先于其内容) 与文件 */
	public static void fillFileListAll(File dir, IFileIteration it) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			if (f.isDirectory()) {
				it.onDirectory(f);
				fillFileListAll(f, it);
			} else {
				it.onFile(f);
			}
		}
	}

	public static FileInfoS getFileInfo(File file) {
		final FileInfoS info = new FileInfoS();
		if (file != null && file.isFile()) {
			info.size = file.length();
			info.num = 1;
		}
		fillFileListAll(file, new IFileIteration() {
			public void onFile(File f) {
				info.size += f.length();
				info.num++;
			}

			public void onDirectory(File path) {
			}
		});
		return info;
	}

	public static long getCRC32FromFile(File file, int bufSize) {
		CRC32 crc = new CRC32();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[bufSize];
			int n;
			while ((n = in.read(buf)) > 0) crc.update(buf, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return crc.getValue();
	}

	public static byte[] file2Bytes(File file) {
		try {
			return file2Bytes(new FileInputStream(file), 8192);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读完并关闭 in */
	public static byte[] file2Bytes(InputStream in, int bufSize) {
		if (in == null) return null;
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[bufSize];
			int n;
			while ((n = is.read(buf)) >= 0) out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 覆盖写入, 需要时建父目录 */
	public static boolean bytes2File(byte[] data, File file) {
		if (data == null || file == null) return false;
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读 byte2File 写的文件: 先用 key 做 RC4 解码再解压; lock 为 true 时读时加文件锁
	 */
	public static byte[] file2bytes(File file, String key, boolean lock) {
		if (file == null || !file.isFile()) return null;
		try (RandomAccessFile raf = new RandomAccessFile(file, lock ? "rw" : "r");
				FileLock fl = lock ? raf.getChannel().lock() : null) {
			byte[] data = new byte[(int) raf.length()];
			raf.readFully(data);
			rc4(data, key);
			return ZipUtils.ZUnCompress(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 压缩后用 key 做 RC4 编码再写入 (覆盖) */
	public static boolean byte2File(byte[] data, File file, String key, boolean lock) {
		byte[] out = data == null ? null : ZipUtils.ZCompress(data, Deflater.BEST_COMPRESSION);
		if (out == null || file == null) return false;
		rc4(out, key);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw");
				FileLock fl = lock ? raf.getChannel().lock() : null) {
			raf.setLength(0);
			raf.write(out);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void rc4(byte[] data, String key) {
		Encrypt enc = new Encrypt();
		enc.setKey(key);
		enc.RC4Encode(data);
	}

	public static boolean copyFile(File src, File dest) {
		try {
			File parent = dest.getAbsoluteFile().getParentFile();
			if (parent != null) parent.mkdirs();
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 把流写到 dest 并关闭流; 0 成功, -1 失败, -2 目标已存在且不覆盖 */
	public static int copyFile(InputStream in, String dest, boolean overwrite) {
		if (in == null || dest == null) return -1;
		File f = new File(dest);
		try (InputStream is = in) {
			if (f.exists() && !overwrite) return -2;
			File parent = f.getAbsoluteFile().getParentFile();
			if (parent != null) parent.mkdirs();
			Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** 删除文件或整个目录 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) return false;
		File[] children = file.listFiles();
		if (children != null) for (File c : children) deleteFile(c);
		return file.delete();
	}
}
