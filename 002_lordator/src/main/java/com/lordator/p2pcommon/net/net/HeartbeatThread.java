/*
 * Keeps a link alive by pinging destAddress through netPort. Each handle() run sends one cached
 * heartbeat pack and waits up to 30 seconds on the port's NetBuffer for the reply, resending up to
 * pingCount times; it logs any reply, then sleeps pauseTime.
 */
package com.lordator.p2pcommon.net.net;

import com.lordator.common.thread.JavaThread;
import com.lordator.utils.system.L;

class HeartbeatThread extends JavaThread {

	protected NetPort netPort = null;
	protected long pauseTime = 0;
	protected int pingCount = 20;
	protected String destAddress = "0.0.0.0/-1";

	@Override
	protected boolean handle() throws Exception {

		boolean busy = false;
		// With no open port, handle() sends nothing and returns false.
		if ((this.netPort != null) && (!this.netPort.isClosed())) {

			NPack pack = new NPack();
			pack.setPkCmd(-2147482620);
			pack.setPkInCaChe(true);
			pack.setDestAddress(this.destAddress);

			NPack ret = null;
			// With pingCount 20 and no reply, this sends 20 packs and blocks about 20 × 30 s = 600
			// s.
			for (int i = 0; i < this.pingCount; i++) {
				this.netPort.sendNPack(pack);
				ret = this.netPort.getNetBuffer().getWaitTimeout(
						-2147482619,
						30000);
				if (ret != null) {
					break;
				}
			}
			if (ret != null) {
				L.info("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u6536\u5230P2PUSocket\u5fc3\u8df3\u54cd\u5e94......");
			}

			L.pauseTime(this.pauseTime);

			busy = true;
		}

		return busy;
	}

	public void reset() {

		// Stops the thread first, so a running handle() is not left using a port that is being
		// cleared.
		tryStop();

		this.netPort = null;

		this.pingCount = 0;
		this.pauseTime = 0;
		this.destAddress = null;
	}
}
