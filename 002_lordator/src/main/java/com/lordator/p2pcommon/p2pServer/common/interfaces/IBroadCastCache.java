/*
 * Contract for sending a data pack to a list of user keys, with local-only, remote-only,
 * sync-request and cache-controlled forms, plus storing a BroadCast record.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.vos.p2pServer.BroadCast;

import java.util.List;

public interface IBroadCastCache {
    /**
     * The handle is given packs for receivers reached while offline.
     */
    void doBroadCast(AbstractDataPack pack, List<Long> receiveUserKeys,
                     IOfflinePackHandle userPackHandle);

    /**
     * The flag chooses whether the pack is also kept in the cache.
     */
    void doBroadCast(AbstractDataPack pack, List<Long> receiveUserKeys,
                     IOfflinePackHandle userPackHandle, boolean saveCache);

    void doBroadCastAskSyn(AbstractDataPack pack, List<Long> receiveUserKeys,
                           IOfflinePackHandle iOfflinePackHandle);

    void doBroadCastLocalHost(AbstractDataPack pack, List<Long> receiveUserKeys);

    void doBroadCastRemoteHost(AbstractDataPack pack, List<Long> receiveUserKeys);

    void putBroadCast(BroadCast broadCast);

}
