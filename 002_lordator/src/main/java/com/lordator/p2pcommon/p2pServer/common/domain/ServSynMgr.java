/*
 * Sends a notice of removed users to every registered server sync thread. Sync threads are kept
 * under string keys through the JBox base. doNoticeDelServUser builds one MPack with the removed
 * user keys and this server's key. When the gateway client reports its info, the pack also carries
 * its service and route addresses. That single pack is then handed to each thread.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.distributed.gw.client.IGWClient;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServSynMgr;
import com.lordator.p2pcommon.p2pServer.common.sync.ServerSyncThread;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.gw.GWServInfoS;

import java.util.List;

public class ServSynMgr extends JBox<String, ServerSyncThread> implements IServSynMgr {
    private ServContext servContext = null;

    public ServSynMgr(ServContext servContext) {
        super();
        this.servContext = servContext;
    }

    @Override
    public void doNoticeDelServUser(List<Long> userList) {
        // A null or empty list returns before the gateway lookup, so nothing is built or sent.
        if ((userList == null) || userList.isEmpty()) {
            return;
        }
        IGWClient gwClient = servContext.getObject(IGWClient.class);
        GWServInfoS gwServInfo = gwClient.getGWServInfo();
        // notify every sync peer which users were removed
        MPack spack = new MPack();
        // The pack ID and field keys are the ones the receiving side reads, so they must stay in
        // step with it.
        spack.setPackID(2013061205);
        spack.putLongList(2013061218, userList);
        // Without gateway info the pack is still sent, just without the two address fields.
        if (gwServInfo != null) {
            spack.putString(2013061225, gwServInfo.servAddr);
            spack.putString(2013061226, gwServInfo.routeAddr);
        }
        spack.putString(2013061213, servContext.getServKey());
        L.info(":========= doNoticeDelServUser " + servContext.getServKey() + ", addr=" + servContext.getServAddress());
        // One pack instance is shared by all threads, and null entries are skipped.
        for (ServerSyncThread item : getItemsAll()) {
            if (item != null) {
                item.sendPack(spack);
            }
        }
    }
}
