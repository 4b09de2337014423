/*
 * Server distributor that registers a single TranService instance upon construction.
 */
package com.lordator.p2pcommon.nat.newp2p.tran;

import com.lordator.nio.server.distribute.BaseServDistribute;

public final class TranServDistribute extends BaseServDistribute {
	public TranServDistribute() {
		addService(new TranService());
	}
}
