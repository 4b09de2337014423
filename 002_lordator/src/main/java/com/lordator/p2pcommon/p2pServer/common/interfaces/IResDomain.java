/*
 * Runnable store of ServRes items reachable by long or string key, which also reports a last sync
 * time.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.vos.p2pServer.ServRes;

import java.util.List;

public interface IResDomain extends Runnable {

    List<ServRes> getItemsAll();

    Long getLastSynTime();

    ServRes getServRes(Long resKey);

    ServRes getServRes(String resKey);

    /**
     * Results go into the list the caller passes in, and the returned Long is a separate value.
     */
    Long getSynResource(Long synTime, List<ServRes> resourceList);

    void putServRes(ServRes res);

    ServRes removeServRes(Long resKey);

    ServRes removeServRes(String resKey);
}
