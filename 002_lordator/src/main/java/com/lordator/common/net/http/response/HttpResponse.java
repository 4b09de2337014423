/*
 * Base HTTP response that stores its request and status line and fills default headers, including
 * text/html and no keep-alive. The create factory picks a subclass from the request URL, and
 * toBytes writes the status line followed by the inherited header text.
 */
package com.lordator.common.net.http.response;

import com.lordator.common.net.http.server.HttpRequest;
import com.lordator.common.net.http.server.RequestHeaders;

public abstract class HttpResponse extends RequestHeaders {
	protected HttpRequest request = null;
	private String statusLine = "200 OK";

	protected HttpResponse(HttpRequest request) {
		this(request, "200 OK");	}
	private HttpResponse(HttpRequest request, String statusLine) {
		this.request = request;
		this.statusLine = statusLine;
		this.setDefaultServer();
		this.setDateNow();
		this.setDate(0L);
		this.setContentType("text/html");
		this.setKeepAlive(false);
	}
	
	/**
	 * Returns null for the three reserved names and for any URL without a handled extension, so
	 * callers must handle null.
	 */
	public static HttpResponse create(HttpRequest request) {
		String name = request.url;
		if (name.toUpperCase().equals("MSC_WEB") ||
				name.toUpperCase().equals("MSC_UPLOAD_FILE") || 
				name.toUpperCase().equals("MSC_DOWNLOAD_FILE")) 
			return null;
		
		if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".bmp")
				|| name.endsWith(".gif")) {
			// Image files reuse TextResponse and then replace its text/plain type, so "a.jpg"
			// becomes image/jpeg and "a.png" becomes image/png.
			HttpResponse response = new TextResponse(request);
			String ext = name.substring(name.lastIndexOf('.') + 1);
			response.setContentType("image/" + (ext.equals("jpg") ? "jpeg" : ext));
			return response;
		}

		if (name.endsWith(".js") || name.endsWith(".html")) {
			// Scripts and pages both get an HtmlResponse, which carries application/octet-stream.
			return new HtmlResponse(request);
		}		
		return null;
	}

	@Override
	public byte[] toBytes() {
		StringBuffer sbLine = new StringBuffer();
		// Output is the HTTP version, a space, the status text and CRLF, then toString(); getBytes
		// uses the platform default charset.
		sbLine.append(request.HttpVersion).append(" ").append(statusLine).append("\r\n")
		.append(this.toString());		
		return sbLine.toString().getBytes();
	}
}
