/*
 * Adds nothing to BinaryResponse, so it is sent as application/octet-stream.
 */
package com.lordator.common.net.http.response;

import com.lordator.common.net.http.server.HttpRequest;

public class HtmlResponse extends BinaryResponse {
	protected HtmlResponse(HttpRequest request) {
		super(request);
	}
}
