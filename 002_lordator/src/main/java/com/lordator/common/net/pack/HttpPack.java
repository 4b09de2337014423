/*
 * Builds an HTTP request to requestUrl and requestHost. Its body is the raw httpData when present,
 * otherwise the line pack= followed by the standard Base64 of the serialized pack.
 */
package com.lordator.common.net.pack;

import com.lordator.common.net.http.server.HttpRequest;

import java.util.Base64;

public class HttpPack extends HttpBasePack {

	public HttpPack() {
		super();
	}

	public HttpPack(String url, String path) {
		super(url, path);
	}

	@Override
	public synchronized byte[] toBytes() {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.url = requestUrl;
		httpRequest.setHost(requestHost);
		if (httpData != null && httpData.length > 0) {
			httpRequest.setBody(httpData);
		} else {
			// With two or fewer entries in the pack no body is set, so the request goes out empty.
			if(size()>2) {
				StringBuffer line = new StringBuffer();
				line.append("pack");
				line.append("=");
				// the serialized pack is encoded afresh on each call
				byte[] packData = super.toBytes();
				line.append(Base64.getEncoder()
						.encodeToString(packData));
				String httpLine = line.toString();
				httpRequest.setBody(httpLine.getBytes());
			}
		}
		return httpRequest.toBytes();
	}
}
