package com.lordator.p2pcommon.nat.newp2p;

import com.lordator.nio.server.impl.netty.NettyNIOWaiter;
import com.lordator.nio.server.interfaces.IServDistribute;
import com.lordator.nio.server.services.AppRPCService;
import com.lordator.p2pcommon.nat.newp2p.tran.TranServDistribute;
import com.lordator.vos.address.AddrConfigS;

public final class AppP2PTranServer extends NettyNIOWaiter {

	private AppP2PTranServer() {
	}

	public static AppP2PTranServer createP2PTranServer() {
		return new AppP2PTranServer();
	}
	
	public static void main(String[] args) {
		AppP2PTranServer server=AppP2PTranServer.createP2PTranServer();
		server.startService("0.0.0.0/8080");
	}

	@Override
	protected AddrConfigS createAddrConfigS() {
		// No address config is supplied here, and initRPCService below registers nothing.
		return null;
	}

	@Override
	protected IServDistribute createServDistribute() {
		return new TranServDistribute();
	}

	@Override
	protected void initRPCService(AppRPCService rpcService) {
		
	}
}
