/*
 * Handler for sender tasks keyed by pack id, plus a close notification.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer.interfaces;

import com.lordator.common.net.pack.MPack;

public interface INetConferPackHandle {

    public void onSenderTask(String packId, MPack parms);

    public void onClose();

}
