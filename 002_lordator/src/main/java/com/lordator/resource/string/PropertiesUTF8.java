package com.lordator.resource.string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 以UTF-8读取的Properties(Properties.load(InputStream)按ISO-8859-1读).
 */
public class PropertiesUTF8 extends Properties {

	private static final long serialVersionUID = 1L;

	public PropertiesUTF8() {
	}

	/**
	 * 读取文件, 读不到时抛出 UncheckedIOException.
	 */
	public PropertiesUTF8(File file) {
		try (InputStream is = new FileInputStream(file)) {
			load(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public synchronized void load(InputStream inStream) throws IOException {
		load(new InputStreamReader(inStream, StandardCharsets.UTF_8));
	}

	/**
	 * 没有该键或不是整数时抛出 NumberFormatException.
	 */
	public int getIntValue(String key) {
		String value = getProperty(key);
		return Integer.parseInt(value == null ? null : value.trim());
	}

}
