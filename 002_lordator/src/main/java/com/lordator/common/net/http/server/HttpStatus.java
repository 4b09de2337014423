/*
 * Status-line texts; the 100 and 101 entries hold only the code and a space.
 */
package com.lordator.common.net.http.server;

public interface HttpStatus {

    public static final String  STATUS_OK= "200 OK";

    public static final String STATUS_SWITCHING_101 =  "101 ";

    public static final String STATUS_CONTINUE_100 =  "100 ";


}
