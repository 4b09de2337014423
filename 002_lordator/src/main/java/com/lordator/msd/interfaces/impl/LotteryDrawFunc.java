/*
 * Sends a lottery draw request for a user and blocks for the reply. The server's message goes into
 * resultMsg and its result code into status[0]. Arguments are checked before the connection, so a
 * null lock returns 3 here. The returned user extend record, when present, is stored locally.
 */
package com.lordator.msd.interfaces.impl;

import android.text.TextUtils;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.interfaces.ILotteryDrawFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

public class LotteryDrawFunc implements ILotteryDrawFunc{

	// 返回码: 0=失败,1=成功,3=参数错误,4=网络断开
	@Override
	public int doLotteryDraw(SynLock lock, Long userKey, String userName,
			StringBuffer resultMsg, int[] status) {
		int ret = 4;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (userKey == null || userKey <= 0 || TextUtils.isEmpty(userName) || lock == null){
			return 3;
		}
		if (ioKeeper == null || ioKeeper.isClosed()) {
			return 4;
		}
		
		MPack mPack = new MPack();
		mPack.setPackID(2012104052);
		mPack.setFromId(userKey);
		mPack.putString(2012103242, userName);
		mPack.setSynLock(lock);

		if (ioKeeper.writeData(mPack)) {
			if (lock.waitLock()) {
				MPack resPack = lock.getValue();
				if (!resPack.getSuccess()) {
					return 0;
				}
				
				String res = resPack.getString(2012103208);
				resultMsg.append(res);
				
				int resultCode = resPack.getInt(2012103378);
				status[0] = resultCode;
				
				//存储MSD用户
				MsdUserExtend userExtend = resPack.getObject(2012103344, MsdUserExtend.class);
				if (userExtend != null) {
					MXDBMgr.doSaveVdata(userExtend, MsdUserExtend.class);
				}
				// A 1 only means a successful reply arrived; the draw outcome itself must be read
				// from status[0] and resultMsg.
				ret = 1;
			}
		}
		return ret;
	}
}
