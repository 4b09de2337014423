package com.lordator.rm.code;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.rm.interfaces.IRMClient;
import com.lordator.rm.server.service.RMHandle;
import com.lordator.utils.net.IOUtils;

/**
 * RM 客户端：连上 RMServer 后以会话号登记
 */
public final class RMClient implements IRMClient {
	private final IDataIO io;
	private final Long sessionID;

	private RMClient(IDataIO io, Long sessionID) {
		this.io = io;
		this.sessionID = sessionID;
	}

	public static IRMClient newRMClient(String address, Long sessionID) {
		IDataIO io = IOUtils.getDataIO(address);
		IRMClient client = newRMClient(io, sessionID);
		if (client == null && io != null) {
			io.close();
		}
		return client;
	}

	/** 登记失败返回 null；会话号为空时用进程号 */
	public static IRMClient newRMClient(IDataIO io, Long sessionID) {
		if (io == null || io.isClosed()) {
			return null;
		}
		if (sessionID == null) {
			sessionID = ProcessHandle.current().pid();
		}
		SynLock lock = IOUtils.createSynLock(io);
		MPack pack = new MPack();
		pack.setPackID(RMHandle.CMD_RM_LOGIN);
		pack.putLong(RMHandle.PRM_LONG_SESSION_ID, sessionID);
		pack.setSynLock(lock);
		if (io.writeData(pack) && lock.waitLock() && ((MPack) lock.getValue()).getSuccess()) {
			return new RMClient(io, sessionID);
		}
		return null;
	}

	@Override
	public Long getSessionID() {
		return sessionID;
	}

	@Override
	public boolean isClosed() {
		return io.isClosed();
	}

	@Override
	public boolean close() {
		return io.close();
	}
}
