/*
 * HTTP response for plain text, whose constructor swaps the default text/html type for text/plain.
 */
package com.lordator.common.net.http.response;

import com.lordator.common.net.http.server.HttpRequest;

public class TextResponse extends HttpResponse {
	protected TextResponse(HttpRequest request) {
		super(request);
		this.setContentType("text/plain");
	}
}
