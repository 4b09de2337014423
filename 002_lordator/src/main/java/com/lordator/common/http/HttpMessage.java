/*
 * Base for HTTP requests and responses. It keeps headers in insertion order plus a raw body, and
 * serialises them as start line, "Name: value" lines, a blank line, then the body. Subclasses
 * supply only getStartLine, which must end with CRLF.
 */
package com.lordator.common.http;

import com.lordator.utils.common.ByteUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpMessage {

	public static final String METHOD_GET = "GET";

	public static final String METHOD_POST = "POST";

	protected static final String DEFAULT_VERSION = "HTTP/1.1";

	private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private byte[] body = new byte[0];

	/**
	 * Returns -1 when the header is missing or is not a number; the exception is printed, not
	 * thrown.
	 */
	public Integer getIntHeader(String key) {
		Integer result = -1;
		try {
			String value = getHeader(key);
			result = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public abstract String getStartLine();
	
	public XmlDocument getBodyAsXml(){
		return new XmlDocument(getBodyString());
	}
	
	public void setBodyFromXml(XmlDocument xml){
		body = xml.toBytes();
	}

	public void removeHeader(String key) {
		headers.remove(key);
	}

	public void setHeader(String key, Object value) {
		// A null value throws. A repeated key replaces the old value but keeps its original
		// position.
		headers.put(key, value.toString());
	}

	public void putHeaders(Map<String, String> headers) {
		this.headers.putAll(headers);
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public String toHeadString() {
		StringBuffer headLines = new StringBuffer(getStartLine());
		String[] names = headers.keySet().toArray(new String[0]);
		for (String name : names) {
			String value = headers.get(name);
			headLines.append(name).append(": ").append(value).append("\r\n");
		}
		return headLines.toString();
	}

	public String toString() {
		return ByteUtils.bytesToStr(toBytes(), "UTF-8");
	}

	public String getHeader(String key) {
		return headers.get(key);
	}

	public Map<String, String> getHeaders() {
		// Returns the live map, so changes made by callers alter what toBytes emits.
		return headers;
	}

	public String getBodyString() {
		return ByteUtils.bytesToStr(body, "UTF-8");
	}

	public void setBodyString(String bodyStr) {
		this.body = ByteUtils.strToBytes(bodyStr, "UTF-8");
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * For a GET of "/" with one Host header this gives "GET / HTTP/1.1\r\nHost: h\r\n\r\n"
	 * followed by the body. No Content-Length is added here, so callers set it.
	 */
	public byte[] toBytes() {
		String headLine = toHeadString() + "\r\n";
		return ByteUtils.appendByteArray(ByteUtils.strToBytes(headLine, "UTF-8"), body);
	}

}
