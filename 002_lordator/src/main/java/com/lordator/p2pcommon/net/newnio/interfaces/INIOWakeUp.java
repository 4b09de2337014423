/*
 * Hook that gets a PendingRegistration so a channel can be queued for a selector.
 */
package com.lordator.p2pcommon.net.newnio.interfaces;

import com.lordator.p2pcommon.net.newnio.registration.PendingRegistration;

/**
 * SelectionKey 唤醒接口
 */
public interface INIOWakeUp {

	public void onWakeUp(PendingRegistration pending);
}
