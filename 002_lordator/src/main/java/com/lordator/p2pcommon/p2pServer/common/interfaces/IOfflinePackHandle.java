/*
 * Callback given a pack together with the keys of users found offline.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.common.net.pack.AbstractDataPack;

import java.util.Collection;

public interface IOfflinePackHandle {
    void onOfflineMPack(AbstractDataPack pack, Collection<Long> offlineUserList);
}
