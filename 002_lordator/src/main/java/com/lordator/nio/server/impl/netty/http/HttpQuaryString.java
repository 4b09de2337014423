package com.lordator.nio.server.impl.netty.http;

import io.netty.handler.codec.http.QueryStringDecoder;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * URL 查询串参数，如 "slave=true&dsName=X"
 */
public final class HttpQuaryString {

	private final Map<String, List<String>> params;

	private HttpQuaryString(String query) {
		if (query == null) {
			query = "";
		} else if (query.startsWith("?")) {
			query = query.substring(1);
		}
		params = new QueryStringDecoder(query, false).parameters();
	}

	public static HttpQuaryString createQuaryString(String query) {
		return new HttpQuaryString(query);
	}

	public static HttpQuaryString createQuaryString(URI uri) {
		return uri == null ? null : new HttpQuaryString(uri.getRawQuery());
	}

	/**
	 * 参数的第一个值，没有时为 null
	 */
	public String getString(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(getString(name));
	}

	/**
	 * 不是整数时为 null
	 */
	public Long getLong(String name) {
		try {
			return Long.valueOf(getString(name));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
