/*
 * IOKeeper subclass that connects a P2P test client to one login server address. It turns the
 * opened IO into a logged-in keep-alive P2P client. The constructor stores the user ID, server
 * address and notifier. getDataIO opens the IO from the stored address. createP2PClient wraps that
 * IO in a KeepAliveTask, which reports to the notifier and logs in before it is returned. The
 * remaining hooks are empty, and isNetWorkCan always reports the network as usable.
 */
package com.lordator.new_.p2ptest;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.publics.interfaces.IP2PClient;
import com.lordator.publics.interfaces.p2p.IP2PClientNotiry;
import com.lordator.publics.p2p.super_.KeepAliveTask;
import com.lordator.utils.net.IOUtils;

public class P2PConnector extends IOKeeper{
	private String serverAddress = null;
	private Long userId = null;
	private IP2PClientNotiry notifier = null;
	/*************************************P2P登录线程**************************/
	public P2PConnector(Long userId, String serverAddress, IP2PClientNotiry notifier) {
		super(null);
		this.serverAddress = serverAddress;
		this.userId = userId;
		this.notifier = notifier;
	}
	
	/********** 实现抽象类方法 ********************************************************/
	@Override
	protected IP2PClient createP2PClient(IDataIO p2pClientIO) {
		// 创建
		KeepAliveTask task = new KeepAliveTask(userId, p2pClientIO);
		// The notifier is attached before doLogin, so it is already in place when login starts.
		task.setP2PClientNotiry(notifier);
		task.doLogin();
		return task;
	}
	
	@Override
	protected boolean isNetWorkCan() {
		return true;
	}

	
	@Override
	protected IDataIO getDataIO() {
		return IOUtils.getDataIO(serverAddress);
	}

	@Override
	protected void fillPacket(AbstractDataPack keepAlive) {
		
	}
	
	@Override
	protected void onConnection() {
		
	}

	@Override
	protected void onReady() {
		
	}

	@Override
	protected void onNoReady() {
		
	}
	
	@Override
	public void onClosed(IDataIO dataIO) {
		
	}

	@Override
	protected void onLoadData(IDataIO io) {
		
	}

	@Override
	public void onTask(IDataIO dataIO, MPack pack) {
		
	}

}
