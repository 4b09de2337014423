/*
 * Runnable registry of resource domains under server keys, with ServRes lookups by long or string
 * key and waiting lookups bounded by a timeout.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.vos.p2pServer.ServRes;

public interface IRemoteResDomain extends Runnable {

    IResDomain getResDomain(String key);

    ServRes getServRes(Long resKey);

    ServRes getServRes(String resKey);

    ServRes getWaitForRes(Long resKey, Long timeout);

    ServRes getWaitForRes(String key, Long timeout);

    void putResDomain(String servKey, IResDomain resDomain);

    IResDomain removeResDomain(String key);
}
