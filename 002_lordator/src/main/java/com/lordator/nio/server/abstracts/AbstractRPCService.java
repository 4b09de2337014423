package com.lordator.nio.server.abstracts;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.services.BaseService;

/**
 * RPC 服务实现的基类；其实现的 @RPCService 接口中带 @RPCMethod 的方法可被远程调用
 */
public abstract class AbstractRPCService extends BaseService {

	@Override
	public abstract void onClosed(IDataIO session, ServContext context);
}
