package com.lordator.nio.server.rpc.client;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.utils.net.IOUtils;

/**
 * RPC 客户端：保持一条连接，createRPCService 得到的代理经它调用远程服务。
 * 用地址创建时断线后自动重连。
 */
public class RPCClient extends IOKeeper {

	private String url = null;

	public RPCClient(IDataIO dataIO) {
		super(dataIO);
	}

	public RPCClient(String url) {
		super(null);
		this.url = url;
	}

	@Override
	protected void fillPacket(AbstractDataPack pack) {
	}

	@Override
	protected IDataIO getDataIO() {
		return url == null ? null : IOUtils.getDataIO(url);
	}

	@Override
	protected boolean isNetWorkCan() {
		return true;
	}

	@Override
	public void onClosed(IDataIO dataIO) {
	}

	@Override
	protected void onConnection() {
	}

	@Override
	protected void onLoadData(IDataIO dataIO) {
	}

	@Override
	protected void onNoReady() {
	}

	@Override
	protected void onReady() {
	}
}
