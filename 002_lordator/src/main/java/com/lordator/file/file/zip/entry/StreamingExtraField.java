package com.lordator.file.file.zip.entry;

import java.util.zip.ZipException;

/**
 * 可以从中央目录数据（与本地头不同的那份）解析的扩展字段。
 */
public interface StreamingExtraField extends ExtraField {

	public void parseStreamData(byte[] data, int offset, int length) throws ZipException;
}
