/*
 * Header map keyed by header name, built on JBox. Its setters fill standard headers, and most of
 * them ignore null or blank values. toString serializes the map as the header block that
 * HttpRequest.toBytes places after the request line.
 */
package com.lordator.common.net.http.server;

import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.vos.JBox;

import java.util.Date;

public class RequestHeaders extends JBox<String, String> implements HttpConstants {

	/**
	 * Seeds the cookie from System.nanoTime, which setCookie skips if the value is not positive.
	 */
	public final void setDefaultCookie() {
		this.setCookie(System.nanoTime());
	}

	public final void setHost(String Value) {
		if (Value != null && Value.trim().length() > 0) putItem(HEADER_HOST, Value);
	}

	public final void setContentType(String Value) {

		putItem(HEADER_CONTENT_TYPE, Value);
	}

	public final void setDefaultLanguage() {
		this.setAcceptLanguage("zh-cn");
	}

	/**
	 * The value is written in java.util.Date's toString format.
	 */
	public final void setLastModified(long LastModifiedTimestamp) {
		Date LastDate = new Date(LastModifiedTimestamp);
		putItem(HEADER_LAST_MODIFIED, LastDate.toString());
	}

	/**
	 * Only positive values are used. Example: 5 gives "JSESSIONID=" followed by the MD5 of the
	 * string "5".
	 */
	public final void setCookie(Long Value) {
		if (Value != null && Value > 0) putItem(HEADER_COOKIE, "JSESSIONID=" + MD5Utils.getStringMD5(Value.toString()));
	}

	public final void setAcceptRanges(String Value) {
		// A null, empty or "1" value falls back to the bytes unit.
		if (Value == null || Value.length() < 1 || Value.trim().equals("1")) {
			putItem(HEADER_ACCEPT_RANGES, RANGE_UNIT_BYTES);
		} else {
			putItem(HEADER_ACCEPT_RANGES, Value);
		}
	}

	public final void setKeepAlive(boolean state) {
		if (state) {
			putItem(HEADER_CONNECTION, CONNECTION_KEEP_ALIVE);
		} else {
			putItem(HEADER_CONNECTION, CONNECTION_CLOSE);
		}
	}

	/**
	 * 返回Header内容
	 */
	@Override
	public String toString() {

		// Writes each non-empty entry as "key:val" plus CRLF, in the order getKeyAll returns, and
		// then an extra CRLF that ends the header block.
		StringBuffer tmpString = new StringBuffer();
		for (String key : getKeyAll()) {
			if (key != null) {
				String val = getItem(key);
				if (val != null && val.length() > 0) {
					tmpString.append(key);
					tmpString.append(":");
					tmpString.append(val);
					tmpString.append(CRLF);
				}
			}
		}
		tmpString.append(CRLF);
		return tmpString.toString();
	}

	public final void setDefaultServer() {
		this.setServer("Msc_Web_Server");
	}

	public final void setContentLength(long Value) {
			putItem(HEADER_CONTENT_LENGTH, String.valueOf(Value));
	}

	public final void setDate(Long DateTimestamp) {
		Date sendDate = new Date(DateTimestamp);
		putItem(HEADER_DATE, sendDate.toString());
	}

	public final void setAcceptEncoding(String Value) {
		if (Value != null && Value.trim().length() > 0) putItem(HEADER_ACCEPT_ENCODING, Value);
	}

	public final void setDefaultUserAgent() {
		this.setUserAgent("Example_Lib");
	}

	public final void setAcceptLanguage(String Value) {
		if (Value != null && Value.trim().length() > 0) putItem(HEADER_ACCEPT_LANGUAGE, Value);
	}

	public final void setDateNow() {
		this.setDate(System.currentTimeMillis());
	}

	public final void setUserAgent(String Value) {
		if (Value != null && Value.trim().length() > 0) putItem(HEADER_USER_AGENT, Value);
	}

	public final void setDefaultAcceptEncoding() {
		this.setAcceptEncoding("gzip, deflate");
	}

	public final void setServer(String Value) {
		putItem(HEADER_SERVER, Value);
	}

	public final void setDefaultAccept() {
		this.setAccept("*/*");
	}

	public final void setAccept(String Value) {
		if (Value != null && Value.trim().length() > 0) putItem(HEADER_ACCEPT, Value);
	}

	public final void setEtag(String EtagKey) {

		putItem(HEADER_ETAG, EtagKey);
	}

}
