package com.lordator.distributed.gw.client;

import com.lordator.vos.gw.GWServInfoS;

/**
 * 网关服务客户端
 */
public interface IGWClient {

	GWServInfoS getGWServInfo();

	void setGWServInfo(GWServInfoS gwInfo);

	/** 连接并登录网关，启动网关服务线程 */
	boolean initGWClient(String gwAddr);
}
