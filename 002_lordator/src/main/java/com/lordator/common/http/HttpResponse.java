/*
 * Response form of HttpMessage, filled in by HttpConnection through parseStartLine.
 */
package com.lordator.common.http;

import com.lordator.utils.common.StringUtils;

public class HttpResponse extends HttpMessage {
	private String version = "HTTP/1.1";
	private int statusCode = -1;
	private String reasonPhrase = "";

	public String getStartLine() {
		return this.version + " " + this.statusCode + " " + this.reasonPhrase + "\r\n";
	}

	/**
	 * "HTTP/1.1 301 Moved" sets statusCode to 301. Any other part count leaves it at -1, and a
	 * non-numeric code throws NumberFormatException to the caller.
	 */
	protected void parseStartLine(String startLine) {
		String[] result = StringUtils.split(startLine, " ", 2).toArray(new String[0]);
		if (result.length == 3) {
			this.version = result[0];
			this.statusCode = Integer.parseInt(result[1]);
			this.reasonPhrase = result[2];
		}
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

}
