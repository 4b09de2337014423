package com.lordator.utils.net;

import java.net.URI;

/**
 * HTTP 地址工具
 */
public class HttpUtils {

	/**
	 * URI 的查询串（"?" 之后，未解码），没有时为 null
	 */
	public static String getQuery(URI uri) {
		return uri == null ? null : uri.getRawQuery();
	}
}
