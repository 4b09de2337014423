package com.lordator.distributed.gw.client;

import com.lordator.common.net.server.ServContext;
import com.lordator.p2pcommon.p2pServer.common.domain.ServSynMgr;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServSynMgr;
import com.lordator.p2pcommon.p2pServer.gwclient.GWClient2;

/**
 * 进程内共用的网关客户端（GWClient2），带自己的服务上下文
 */
public final class GWClient {
	private static IGWClient instance = null;

	public static synchronized IGWClient getInstance() {
		if (instance == null) {
			ServContext context = new ServContext();
			context.putObject(IServSynMgr.class, new ServSynMgr(context));
			instance = new GWClient2(context);
			context.putObject(IGWClient.class, instance);
		}
		return instance;
	}
}
