/*
 * Request form of HttpMessage, holding the method, path and version used in the start line.
 */
package com.lordator.common.http;

import com.lordator.utils.common.StringUtils;

public class HttpRequest extends HttpMessage {
	private String method = "";
	private String path = "";
	private String version = "HTTP/1.1";

	public String getPath() {
		return this.path;
	}

	public String getMethod() {
		return this.method;
	}

	public String getStartLine() {
		return this.method + " " + this.path + " " + this.version + "\r\n";
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The parts are applied only when exactly three come back, e.g. "GET /a HTTP/1.1"; otherwise
	 * the fields keep their previous values.
	 */
	public void parseStartLine(String startLine) {
		String[] result = StringUtils.split(startLine, " ", 2).toArray(new String[0]);
		if (result.length == 3) {
			this.method = result[0];
			this.path = result[1];
			this.version = result[2];
		}
	}

	public void setPath(String path) {
		// "a/b" becomes "/a/b"; a null path throws.
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		this.path = path;
	}

	public String getVersion() {
		return this.version;
	}

}
