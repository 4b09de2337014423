/*
 * Builds a server that hands its tasks to NetConferTaskLink. The private constructor forces
 * creation through the factory, and main starts one on a fixed local address.
 */
package com.lordator.p2pcommon.nat.p2pnetconfer;

import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.p2pcommon.nat.p2pnetconfer.link.NetConferTaskLink;

public class AppNetConferServ extends NIOServWaiter {
	private AppNetConferServ() {
		setServTaskLink(new NetConferTaskLink());
	}

	public static NIOServWaiter createNetConferServer() {
		return new AppNetConferServ();
	}

	public static void main(String[] args) {

		createNetConferServer().startService("127.0.0.1/1234");
	}
}
