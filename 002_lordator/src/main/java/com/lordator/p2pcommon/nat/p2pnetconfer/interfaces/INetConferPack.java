/*
 * Callback that runs a task for a pack id with its MPack parameters.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.interfaces;

import com.lordator.common.net.pack.MPack;

public interface INetConferPack {

    public void onTask(String packId, MPack parms);

}
