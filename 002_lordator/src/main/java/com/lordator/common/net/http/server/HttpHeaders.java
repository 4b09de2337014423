/*
 * Header field names and fixed header values used when filling or reading the header map.
 * HttpRequest looks up HEADER_CONTENT_LENGTH to size a body, and RequestHeaders writes the others
 * through its setters.
 */
package com.lordator.common.net.http.server;

public interface HttpHeaders {

    public static final String HEADER_CONNECTION = "Connection";

    public static final String RANGE_UNIT_BYTES = "bytes";

    public static final String HEADER_SERVER = "Server";

    public static final String CONNECTION_CLOSE = "close";

    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    public static final String HEADER_DATE = "Date";

    public static final String HEADER_ACCEPT_RANGES = "Accept-Ranges";

    public static final String HEADER_ETAG = "ETag";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    public static final String CONNECTION_KEEP_ALIVE = "Keep-alive";

    public static final String HEADER_LAST_MODIFIED = "Last-Modified";
}
