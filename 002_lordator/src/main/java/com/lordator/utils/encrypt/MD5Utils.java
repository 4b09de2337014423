package com.lordator.utils.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要, 结果为 32 位小写十六进制
 */
public final class MD5Utils {

	public static String getBytesMD5(byte[] data) {
		if (data == null) return null;
		return toHex(newDigest().digest(data));
	}

	public static String getStringMD5(String s) {
		return s == null ? null : getBytesMD5(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String getPassWord32MD5(String password) {
		return getStringMD5(password);
	}

	/** 文件内容的 MD5; 文件不可读时返回 null */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) return null;
		MessageDigest md = newDigest();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return toHex(md.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		return sb.toString();
	}
}
