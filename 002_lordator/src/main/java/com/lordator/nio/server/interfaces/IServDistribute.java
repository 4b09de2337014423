package com.lordator.nio.server.interfaces;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.nio.server.services.BaseService;

/**
 * 服务分发器：按包ID把数据包交给服务的 @Service(protocol) 方法
 */
public interface IServDistribute {

	public void addService(BaseService service);

	public void setServContext(ServContext servContext);

	/**
	 * 为所有服务注入上下文及 @Autowired 变量
	 */
	public void doAutowiredAll();

	/**
	 * @return 有服务处理该包时为 true
	 */
	public boolean onTask(IDataIO session, MPack pack);

	public void onClosed(IDataIO session);
}
