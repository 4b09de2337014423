/*
 * Callback handed a list of ServRes entries marked ready.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.vos.p2pServer.ServRes;

import java.util.List;

public interface IServResHandle {
    void onServResHandle(List<ServRes> readyResList);
}
