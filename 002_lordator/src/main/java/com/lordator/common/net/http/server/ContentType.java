/*
 * String constants for the Content-Type media types this package sets on requests or compares
 * against.
 */
package com.lordator.common.net.http.server;

public interface ContentType {

    public static final  String CONTENT_TYPE_FORM_URLENCODED    = "application/x-www-form-urlencoded";

    public static final String CONTENT_TYPE_BINARY             = "application/octet-stream";

    public static final String CONTENT_TYPE_PLAIN               = "text/plain";

    public static final String CONTENT_TYPE_HTML                = "text/html";
}
