/*
 * Wraps the superclass's serialized pack as the body of an HTTP request to requestUrl and
 * requestHost, and returns that request's bytes; a null or empty serialization yields a request
 * with no body.
 */
package com.lordator.common.net.pack;

import com.lordator.common.net.http.server.HttpRequest;

public class HMPack extends HttpBasePack {

    public HMPack() {
        super();
    }

    public HMPack(String url, String path) {
        super(url, path);
    }

    @Override
    public synchronized byte[] toBytes() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.url = requestUrl;
        httpRequest.setHost(requestHost);
        byte[] byteRequest = super.toBytes();
        if (byteRequest != null && byteRequest.length > 0) {
            httpRequest.setBody(byteRequest);
        }
        return httpRequest.toBytes();
    }
}
