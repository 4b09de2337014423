package com.lordator.rm.server.service;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RM 服务的包处理：子进程以会话号登记，连接关闭时注销
 */
public class RMHandle extends AppMPackHandle {
	public static final int CMD_RM_LOGIN = 2013080101;
	public static final int RESP_RM_LOGIN = 2013080102;
	public static final int PRM_LONG_SESSION_ID = 2013080111;

	private static final Map<Long, IDataIO> CLIENTS = new ConcurrentHashMap<Long, IDataIO>();

	/** 会话号为 rmID 的子进程是否在线 */
	public static boolean hasRMID(Long rmID) {
		IDataIO io = rmID == null ? null : CLIENTS.get(rmID);
		return io != null && !io.isClosed();
	}

	@Override
	protected boolean onTask(IDataIO dataIO, MPack pack) {
		if (pack.getPackID() != CMD_RM_LOGIN) {
			return false;
		}
		long sessionID = pack.getLong(PRM_LONG_SESSION_ID);
		CLIENTS.put(sessionID, dataIO);
		MPack resp = new MPack(pack);
		resp.setPackID(RESP_RM_LOGIN);
		resp.setSuccess(true);
		dataIO.writeData(resp);
		return true;
	}

	@Override
	public void onClose(IDataIO clientNode) {
		CLIENTS.values().remove(clientNode);
	}
}
