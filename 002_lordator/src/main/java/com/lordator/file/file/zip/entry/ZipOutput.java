package com.lordator.file.file.zip.entry;

import org.apache.tools.zip.ZipOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 写本包 ZipEntry 的zip输出流（Ant 的 ZipOutputStream），可用 setEncoding 指定条目名编码。
 */
public class ZipOutput extends ZipOutputStream {

	public ZipOutput(OutputStream out) {
		super(out);
	}

	/**
	 * 条目的名称、时间、大小、CRC、注释、属性与扩展字段随之写出。方法取 getMethod()，未设置时用流的默认方法（DEFLATED）。
	 */
	public void putNextEntry(ZipEntry entry) throws IOException {
		org.apache.tools.zip.ZipEntry z = new org.apache.tools.zip.ZipEntry(entry.getName());
		if (entry.getTime() != -1) {
			z.setTime(entry.getTime());
		}
		if (entry.getMethod() != -1) {
			z.setMethod(entry.getMethod());
		}
		if (entry.getSize() != -1) {
			z.setSize(entry.getSize());
		}
		if (entry.getCrc() != -1) {
			z.setCrc(entry.getCrc());
		}
		z.setComment(entry.getComment());
		if (entry.getPlatform() == ZipEntry.PLATFORM_UNIX) {
			z.setUnixMode(entry.getUnixMode());
		} else {
			z.setExternalAttributes(entry.getExternalAttributes());
		}
		z.setExtra(entry.getExtraBytes());
		super.putNextEntry(z);
	}
}
