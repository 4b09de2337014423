package com.lordator.nio.server.interfaces;

/**
 * RPC 客户端：为 @RPCService 接口创建远程调用代理
 */
public interface IRPCClient {

	public <Proxy> Proxy createRPCService(Class<?> c);

	/**
	 * aliveTime: 每次调用等待应答的毫秒数
	 */
	public <Proxy> Proxy createRPCService(Class<?> c, Long aliveTime);
}
