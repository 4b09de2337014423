package com.lordator.file.file.zip.impl;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * 按指定编码读条目名的zip文件（Ant 的 ZipFile）。
 */
public class ZipArchive extends ZipFile {

	public ZipArchive(File file, String encoding) throws IOException {
		super(file, encoding);
	}

	public Enumeration<ZipEntry> entries() {
		return getEntries();
	}
}
