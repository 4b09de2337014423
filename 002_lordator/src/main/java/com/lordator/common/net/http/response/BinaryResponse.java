/*
 * HTTP response whose constructor replaces the inherited text/html content type with
 * application/octet-stream.
 */
package com.lordator.common.net.http.response;

import com.lordator.common.net.http.server.HttpRequest;

public class BinaryResponse extends HttpResponse {
	protected BinaryResponse(HttpRequest request) {
		super(request);
		this.setContentType("application/octet-stream");
	}
}
