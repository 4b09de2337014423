/*
 * Callback that HttpServer calls with each completed request and its connection.
 */
package com.lordator.common.net.http.server;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;

public interface RequestHandler {
    void onRequest(INIONode node, HttpRequest req);
}
