/*
 * Wraps a stream or byte array with line, fixed-length and number readers that size their reads by
 * available(), so they suit fully buffered data. Errors are printed and turned into -1, 0, null or
 * empty results instead of being thrown.
 */
package com.lordator.common.http;

import com.lordator.utils.common.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineInputStream extends InputStream {

	private String charset = "UTF-8";
	private InputStream source;

	public LineInputStream(InputStream in) {
		this.source = in;
	}

	public LineInputStream(byte[] data) {
		this(data, 0, data.length);
	}

	public LineInputStream(byte[] buffer, int offset, int length) {
		this.source = new ByteArrayInputStream(buffer, offset, length);
	}

	public int available() {
		int result = 0;
		try {
			return this.source.available();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public void close() {
		try {
			if (this.source != null)
				this.source.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String readLine() {
		return readLine(this.charset);
	}

	/**
	 * Returns null only when nothing is available at the start. Otherwise it stops at LF or when
	 * data runs out, dropping CR bytes, so a last line without LF is still returned.
	 */
	public String readLine(String charset) {
		if (available() > 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (available() > 0) {
				int data = read();
				if (data == 13)
					continue;
				if (data == 10) {
					break;
				}
				baos.write(data);
			}
			return ByteUtils.bytesToStr(baos.toByteArray(), charset);
		}
		return null;
	}

	public byte[] readBytes(int length) {
		byte[] result = null;
		try {
			int size = available();
			// Never asks for more than available() reports, so a short source gives a shorter
			// array.
			result = new byte[length > size ? size : length];
			read(result);
		} catch (Exception e) {
			e.printStackTrace();
			result = new byte[0];
		}
		return result;
	}

	public int readInt() {
		byte[] buffer = readBytes(4);
		// Returns -1 when fewer than four bytes are read; the same value can also come from real
		// data.
		return buffer.length < 4 ? -1 : ByteUtils.bytesToInt(buffer);
	}

	public long readLong() {
		byte[] buffer = readBytes(8);
		return buffer.length < 8 ? -1L : ByteUtils.bytesToLong(buffer);
	}

	public String readString(int length) {
		return readString(length, this.charset);
	}

	public String readString(int length, String charset) {
		return ByteUtils.bytesToStr(readBytes(length), charset);
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int read() {
		int result = -1;
		try {
			// Exceptions become -1, the same value as end of stream.
			result = this.source.read();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
}
