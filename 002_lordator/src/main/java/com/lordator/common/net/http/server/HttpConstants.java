/*
 * Gathers every HTTP constant in one type by extending ContentType, HttpStatus and HttpHeaders and
 * adding method names, request header names, line terminators, version strings and flag strings.
 * Implementing it, as RequestHeaders does, makes all of these usable as bare names.
 */
package com.lordator.common.net.http.server;

public interface HttpConstants extends ContentType,HttpStatus,HttpHeaders{


    public static final String METHOD_POST =  "POST";


    public static final String METHOD_HEAD = "HEAD";

    public static final String UPLOAD_FILE_FLAG = "MSC_UPLOAD_FILE";

    public static final String HEADER_ACCEPT = "Accept";

    /**
     * The line terminator used both to find header lines while parsing and to end each header line
     * when serializing.
     */
    public static final String CRLF  = "\r\n";

    public static final String HTTP_VERSION_SHORT = "HTTP1.1";

    public static final String WEB_FLAG = "MSC_WEB";

    public static final String HEADER_USER_AGENT = "User-Agent";

    public static final String METHOD_GET = "GET";

    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    public static final String HEADER_ACCEPT_LANGUAGE= "Accept-Language";

    public static final String HEADER_HOST = "Host";

    public static final String HEADER_COOKIE = "Cookie";

    public static final String DOWNLOAD_FILE_FLAG = "MSC_DOWNLOAD_FILE";

    public static final String HTTP_VERSION = "HTTP/1.1";

}
