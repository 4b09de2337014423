/*
 * Keyed store of ServerSyncThread entries, plus an operation that tells all of them a list of
 * users was deleted.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.p2pcommon.p2pServer.common.sync.ServerSyncThread;

import java.util.List;

public interface IServSynMgr {
    void doNoticeDelServUser(List<Long> userList);

    ServerSyncThread getItem(String key);

    List<ServerSyncThread> getItemsAll();

    void putItem(String key, ServerSyncThread item);

    ServerSyncThread removeItem(String key);
}
