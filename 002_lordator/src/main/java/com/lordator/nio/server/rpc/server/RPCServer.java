package com.lordator.nio.server.rpc.server;

import com.lordator.nio.server.distribute.BaseServDistribute;
import com.lordator.nio.server.impl.netty.NettyNIOWaiter;
import com.lordator.nio.server.interfaces.IServDistribute;

/**
 * 只提供 RPC 服务的服务器：子类在 initRPCService 中登记服务
 */
public abstract class RPCServer extends NettyNIOWaiter {

	@Override
	protected IServDistribute createServDistribute() {
		return new BaseServDistribute();
	}
}
