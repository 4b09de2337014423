package com.lordator.p2pcommon.p2pServer.task;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IResDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.vos.p2pServer.ServRes;
import com.lordator.vos.p2pServer.ServUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 对端服务器的数据请求（IUserServCMD）：增量同步本机用户和资源、按 timeKey 查用户、
 * 把对端转来的包交给本机用户
 */
public class UserPackTask extends AppMPackHandle {

	@Override
	protected boolean onTask(IDataIO dataIO, MPack pack) {
		IUserDomain users = getServContext().getObject(IUserDomain.class);
		Long since = pack.hasItem(2013061219) ? pack.getLong(2013061219) : null;
		MPack resp = new MPack(pack);
		switch (pack.getPackID()) {
		case 2013061203: {// 用户增量同步
			List<ServUser> list = new ArrayList<ServUser>();
			Long synTime = users == null ? null : users.getSynUser(since, list);
			resp.setPackID(2013061204);
			resp.putObjectList(2013061214, list);
			if (synTime != null) {
				resp.putLong(2013061219, synTime);
			}
			break;
		}
		case 2013061222: {// 资源增量同步
			IResDomain res = getServContext().getObject(IResDomain.class);
			List<ServRes> list = new ArrayList<ServRes>();
			Long synTime = res == null ? null : res.getSynResource(since, list);
			resp.setPackID(2013061223);
			resp.putObjectList(2013061224, list);
			if (synTime != null) {
				resp.putLong(2013061219, synTime);
			}
			break;
		}
		case 2013061211: {// 按 timeKey 查用户
			List<ServUser> list = users == null ? null : users.getUserByTimeKey(pack.getLongList(2013061220));
			resp.setPackID(2013061212);
			resp.putObjectList(2013061214, list == null ? new ArrayList<ServUser>() : list);
			break;
		}
		case 2013061209: {// 转给本机用户的包，还原包号后写出
			ServUser user = users == null ? null : users.getUserByTimeKey(pack.getLong(2013061221));
			if (user != null) {
				MPack inner = new MPack();
				inner.setBytes(pack.toBytes());
				inner.setPackID(pack.getInt(2013061215));
				inner.removeValue(2013061215);
				inner.removeValue(2013061221);
				user.writeData(inner);
			}
			return true;
		}
		default:
			return false;
		}
		resp.setSuccess(true);
		dataIO.writeData(resp);
		return true;
	}
}
