/*
 * Periodic task built on P2PClientImpl. While the network is usable and the client is open, it
 * calls onTimeout each time the keep-alive timer runs out and then commits the timer.
 */
package com.lordator.publics.p2p.super_;

import com.lordator.common.net.checknet.NetWorkStatic;
import com.lordator.common.net.io.IDataIO;

public class KeepAliveTask extends P2PClientImpl {

	public KeepAliveTask(Long dataID, IDataIO io) {
		super(dataID, Integer.MAX_VALUE, io);
	}

	@Override
	protected boolean handle() throws Throwable {
		boolean tran = false;
		// With no network, or once closed, it calls onClose and returns false. It returns true
		// only while still open.
		if (NetWorkStatic.bCanNetWork) {
			if (isClosed()) {
				onClose();
			} else {
				if (super.keepAliveTimeout.isTimeOver()) {
					onTimeout();
					super.keepAliveTimeout.commit();
				}
				tran = true;
			}
		} else {
			onClose();
		}
		return tran;
	}
}
