package com.lordator.file.file.zip.entry;

import java.util.zip.ZipException;

/**
 * zip条目的一个扩展字段：头标识，本地头与中央目录中的数据。
 */
public interface ExtraField {

	public HeaderId getHeaderId();

	public byte[] getLocalFileDataData();

	public byte[] getCentralDirectoryData();

	public void parseFromLocalFileData(byte[] data, int offset, int length) throws ZipException;
}
