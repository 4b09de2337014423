package com.lordator.file.file.zip;

import java.io.File;

/**
 * 待压缩的文件及其在zip中的条目名。
 */
public class ZFileS {
	public File file = null;
	public String elementName = null;

	public ZFileS() {
	}

	public ZFileS(File file, String elementName) {
		this.file = file;
		this.elementName = elementName;
	}
}
