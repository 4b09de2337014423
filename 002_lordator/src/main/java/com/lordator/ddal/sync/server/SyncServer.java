/*
 * RPC server that sets up its services by registering one new SyncService instance when
 * initRPCService is called with the app RPC service.
 */
package com.lordator.ddal.sync.server;

import com.lordator.ddal.sync.server.impl.SyncService;
import com.lordator.nio.server.rpc.server.RPCServer;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.vos.address.AddrConfigS;

public class SyncServer extends RPCServer {
    @Override
    protected AddrConfigS createAddrConfigS() {
        return null;
    }

    @Override
    protected void initRPCService(AppRPCService appRPCService) {
        appRPCService.addRPCService(new SyncService());
    }
}
