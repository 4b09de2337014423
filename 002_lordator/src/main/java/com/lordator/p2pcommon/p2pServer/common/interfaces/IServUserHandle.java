/*
 * Callbacks for user keys that were added, deleted or updated, each given the list and the
 * ServContext.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.common.net.server.ServContext;

import java.util.List;

public interface IServUserHandle {
    void onAddServUser(List<Long> user, ServContext serv);

    void onDeleteServUser(List<Long> user, ServContext serv);

    void onUpdateServUser(List<Long> user, ServContext serv);
}
