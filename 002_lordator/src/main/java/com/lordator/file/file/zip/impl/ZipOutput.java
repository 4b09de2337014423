package com.lordator.file.file.zip.impl;

import org.apache.tools.zip.ZipOutputStream;

import java.io.OutputStream;

/**
 * zip输出流（Ant 的 ZipOutputStream），可用 setEncoding 指定条目名编码。
 */
public class ZipOutput extends ZipOutputStream {

	public ZipOutput(OutputStream out) {
		super(out);
	}
}
