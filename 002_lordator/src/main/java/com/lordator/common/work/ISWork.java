package com.lordator.common.work;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;

/**
 * 服务端收到请求包后在事务中做的工作, 返回0表示成功.
 */
public interface ISWork {

	int doWork(MPack pack, ServContext sContext) throws Throwable;

	void onWorkSuccess(IDataIO io, MPack pack, ServContext sContext);

	void onWorkError(IDataIO io, MPack pack, ServContext sContext);

}
