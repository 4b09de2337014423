/*
 * RPC contract for pulling unsynced rows of a VData class as a JSON page, then marking those rows
 * as synced by timeKey; both calls are marked Transactional.
 */
package com.lordator.ddal.sync.interfaces;

import com.lordator.annotations.db.transaction.Transactional;
import com.lordator.annotations.nio.RPCMethod;
import com.lordator.annotations.nio.RPCService;
import com.lordator.common.db.VData;

import java.util.List;

@RPCService
public interface ISyncService {
    @Transactional
    @RPCMethod
    <T extends VData> String doSyncNewList(String voClassName, int off, int size) throws Throwable;

    @Transactional
    @RPCMethod
    void doUpdateSyncedList(String voClassName, List<Long> timeKeyList) throws Throwable;
}
