package com.lordator.msd.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * 根据文件头判断图片格式，不是 JPEG/PNG/GIF 时返回 null
	 */
	public static FileType getType(String filePath) throws IOException {
		byte[] head = new byte[8];
		int len = 0;
		InputStream in = new FileInputStream(filePath);
		try {
			int n;
			while (len < head.length && (n = in.read(head, len, head.length - len)) > 0) {
				len += n;
			}
		} finally {
			in.close();
		}
		if (len >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
			return FileType.JPEG;
		}
		if (len >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G'
				&& head[4] == 0x0D && head[5] == 0x0A && head[6] == 0x1A && head[7] == 0x0A) {
			return FileType.PNG;
		}
		if (len >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8'
				&& (head[4] == '7' || head[4] == '9') && head[5] == 'a') {
			return FileType.GIF;
		}
		return null;
	}
}
