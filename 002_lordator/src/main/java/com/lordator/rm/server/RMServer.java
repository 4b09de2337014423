package com.lordator.rm.server;

import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.rm.server.service.RMHandle;
import com.lordator.utils.net.AddressUtils;

import java.net.ServerSocket;

/**
 * 本机 RM 服务：在回环地址的空闲端口上等待子进程登记；RM_ID 为该端口，启动子进程时传给它
 */
public class RMServer extends NIOServWaiter {
	public static int RM_ID = -1;

	private RMServer() {
		ServerTaskLink link = new ServerTaskLink();
		link.addTask(new RMHandle());
		setServTaskLink(link);
	}

	@Override
	protected boolean isSuperUDP() {
		return false;
	}

	/** 启动服务（只启动一次），返回端口 */
	public static synchronized int startRMServer() throws Exception {
		if (RM_ID <= 0) {
			int port;
			try (ServerSocket probe = new ServerSocket(0)) {
				port = probe.getLocalPort();
			}
			if (new RMServer().startService(AddressUtils.getLoopBackAddress(port))) {
				RM_ID = port;
			}
		}
		return RM_ID;
	}
}
