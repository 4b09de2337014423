/*
 * A header map plus a body, either parsed from a byte array or built by putting values, then
 * serialised with toBytes. Unlike HttpMessage it has no start line. Its public charset field
 * drives every string conversion.
 */
package com.lordator.common.http;

import com.lordator.utils.common.ByteUtils;

import java.util.LinkedHashMap;

public class HttpPayload extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1510940115366471165L;

	protected byte[] body = new byte[0];

	public String charset = "UTF-8";

	/**
	 * Reads header lines until an empty line or the end of the data, then takes every remaining
	 * byte as the body. Returns null only if something throws.
	 */
	public static HttpPayload parse(byte[] data) {
		HttpPayload result = null;
		try {
			LineInputStream is = new LineInputStream(data);
			result = new HttpPayload();
			while (true) {
				String line = is.readLine();
				if ((line == null) || ("".equals(line))) {
					break;
				}
				result.addHeaderLine(line);
			}
			// Closing the wrapped ByteArrayInputStream has no effect, so the body bytes can still
			// be read afterwards.
			is.close();
			result.body = is.readBytes(is.available());
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Yields -1 for a missing or non-numeric value.
	 */
	public long getLong(Object key) {
		long result = -1L;
		try {
			result = Long.parseLong(get(key));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public int getInt(Object key) {
		// This is a narrowing cast: values outside the int range wrap instead of failing.
		return (int) getLong(key);
	}

	/**
	 * Splits at the first colon only, so "Host: a:80" gives key "Host" and value "a:80". Lines
	 * without a colon are ignored and return false.
	 */
	public boolean addHeaderLine(String line) {
		boolean result = false;
		if (line != null) {
			int firstPos = line.indexOf(":");
			if (firstPos != -1) {
				String key = line.substring(0, firstPos).trim();
				String value = line.substring(firstPos + 1).trim();
				put(key, value);
				result = true;
			}
		}
		return result;
	}

	public void putValue(String key, Object value) {
		if (value == null) {
			// Stores the literal text "null", so the key still appears in the output.
			value = "null";
		}
		put(key, value.toString());
	}

	public String toHeaderString() {
		String data = "";
		String[] keys = keySet().toArray(new String[0]);
		for (String key : keys) {
			String value = get(key);
			// Needed because a direct put of a null value is allowed by the map.
			if (value != null) {
				data = data + key + ": " + value + "\r\n";
			}
		}
		return data;
	}

	public byte[] getBody() {
		return this.body;
	}

	public void setBody(byte[] data) {
		this.body = data;
	}

	public String toString() {
		return ByteUtils.bytesToStr(toBytes(), this.charset);
	}

	public String getBodyString() {
		String content = "";
		try {
			if (this.body == null) {
				return content;
			}
			return new String(this.body, this.charset);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return content;
	}

	public void setBodyString(Object data) {
		if (data != null)
			try {
				this.body = data.toString().getBytes(this.charset);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	public byte[] toBytes() {
		String content = toHeaderString();
		content = content + "\r\n";
		return ByteUtils.appendByteArray(ByteUtils.strToBytes(content, this.charset), this.body);
	}
}
