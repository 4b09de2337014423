package com.lordator.utils.io;

import java.io.Closeable;

public final class CloseUtils {

	/** 关闭并吞掉异常, null 时什么也不做 */
	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
