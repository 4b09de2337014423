package com.lordator.common.db.interfaces;

/**
 * DB 默认字符集
 *
 */
public interface Charset {
	/** 默认字符集 UTF8 */
	public static final String UTF8 = "utf8";
	
	/** 默认字符集 UTF8 MB4 */
	public static final String UTF8_MB4 = "utf8mb4";
}
