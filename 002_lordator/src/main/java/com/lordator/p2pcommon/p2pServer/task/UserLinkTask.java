package com.lordator.p2pcommon.p2pServer.task;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;

import java.util.List;

/**
 * 服务器之间的链路（IUserServCMD）：对端 ServerSyncThread 的登录、心跳，
 * 以及对端 ServSynMgr 通知的用户删除
 */
public class UserLinkTask extends AppMPackHandle {

	@Override
	protected boolean onTask(IDataIO dataIO, MPack pack) {
		switch (pack.getPackID()) {
		case 2013061201: {// 登录，回复本服务器的 servKey
			MPack resp = new MPack(pack);
			resp.setPackID(2013061202);
			resp.putString(2013061213, getServContext().getServKey());
			resp.setSuccess(true);
			dataIO.writeData(resp);
			return true;
		}
		case 2013061207:// 心跳
			return true;
		case 2013061205: {// 对端删除了这些用户
			IRemoteUserDomain remote = getServContext().getObject(IRemoteUserDomain.class);
			IUserDomain domain = remote == null ? null : remote.getUserDomain(pack.getString(2013061213));
			List<Long> userKeys = pack.getLongList(2013061218);
			if (domain != null && userKeys != null) {
				for (Long userKey : userKeys) {
					domain.doRemoveUser(userKey);
				}
			}
			return true;
		}
		default:
			return false;
		}
	}
}
