/*
 * Client-side bank operations. Each method checks the shared IOKeeper connection and the lock,
 * builds an MPack request, writes it, and blocks on the SynLock until the reply arrives. It then
 * turns that reply into a numeric status. When the reply carries a user extend record, that record
 * is saved to the local MXDB store before the method returns. Status 4 covers both a missing or
 * closed connection and a failed write or wait, so callers cannot tell those cases apart.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.msc.common.util.prot.IMxProtocol;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.bean.Bank;
import com.lordator.msd.bean.BlackMarket;
import com.lordator.msd.interfaces.IBankFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.util.BankBean;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;

/**
 * 银行实现类
 * 返回码: 0=失败,1=成功,3=参数错误,4=网络断开
 */
public class BankFunc implements IBankFunc {

	@Override
	public int getMSDBankInfo(SynLock lock, Long userKey, BankBean bankBean) {
		// This default survives only when writeData or waitLock fails, which gives the same code
		// as a closed connection.
		int returnCode = 4;
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		// The connection is checked before the arguments, so a null lock combined with a bad
		// userKey still yields 4, not 3.
		if (iokeeper == null || iokeeper.isClosed() || lock == null) {
			return 4;
		}
		if (userKey == null || userKey <= 0 || bankBean == null) {
			return 3;
		}
		MPack mpack = new MPack();
		mpack.setPackID(2012104030);
		mpack.setFromId(userKey);
		mpack.setSynLock(lock);
		if (iokeeper.writeData(mpack)) {
			if (lock.waitLock()) {
				MPack pack = lock.getValue();
				if (!pack.getSuccess()) {
					return 0;
				}
				// The fields are assembled on a fresh bean and then copied into the caller's
				// bankBean, which serves as the out-parameter.
				BankBean bean = new BankBean();
				bean.userExtend = (MsdUserExtend) pack.getObject(2012103344, MsdUserExtend.class);
				bean.bank = (Bank) pack.getObject(2012103363, Bank.class);
				bean.market = (BlackMarket) pack.getObject(2012103364, BlackMarket.class);
				ObjectUtil.copyObject(bean, bankBean);
				return 1;
			}
		}
		return returnCode;
	}

	@Override
	public int currencyExchange(SynLock lock, Long userKey, int flag,
			double number, int type, int[] resultMsg, MsdUserExtend extend) {
		int returnCode = 4;
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || lock == null) {
			return 4;
		}
		if (userKey == null || userKey <= 0 ||resultMsg ==null ||extend == null) {
			return 3;
		}

		MPack mpack = new MPack();
		// Any type other than MOUSE_2_RICE takes the second branch, not only RICE_2_MOUSE, and the
		// amount goes under the rice-money key.
		if (type == IBankFunc.MOUSE_2_RICE) {
			mpack.setPackID(2012104036);
			mpack.putDouble(2012103366, number);
		} else {
			mpack.setPackID(2012104038);
			mpack.putDouble(IMxProtocol.PRM_DOUBLE_RICE_MONEY, number);
		}
		mpack.setFromId(userKey);
		mpack.putInt(2012103368, flag);
		mpack.setSynLock(lock);
		if (iokeeper.writeData(mpack)) {
			if (lock.waitLock()) {
				MPack pack = lock.getValue();
				if (!pack.getSuccess()) {
					return 0;
				}
				//判断返回码 0操作成功,11用户老鼠屎和大米数据不足,
				//12转换数量不能小于等于0,13兑换比例错误,14日转换最大限额数,15操作黑市此功能,请升级
				resultMsg[0] = pack.getInt(2012103378);
				// The server code 0 means success. Any positive code returns 0 and leaves the code
				// in resultMsg[0]; for example, 11 means the user lacks enough balance.
				if (resultMsg[0] > 0) {// 操作未成功
					return 0;
				}
				//返回更新用户基础数据
				MsdUserExtend newExtend = pack.getObject(2012103344,MsdUserExtend.class);
				// The record is saved locally first and then copied into extend, so the caller's
				// object matches the stored record.
				MXDBMgr.doSaveVdata(newExtend,MsdUserExtend.class);
				ObjectUtil.copyObject(newExtend, extend);
				return 1;
			}
		}
		return returnCode;
	}
	
	//黑市提现
	@Override
	public int turnOut(SynLock lock, Long userKey, int type, double number,
			int[] resultMsg) {
		IOKeeper iokeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if (iokeeper == null || iokeeper.isClosed() || lock == null) {
			return 4;
		}
		if (userKey == null || userKey <= 0) {
			return 3;
		}

		MPack mpack = new MPack();
		mpack.setPackID(2012104040);
		mpack.setFromId(userKey);
		mpack.putInt(2012103368, type);
		mpack.putDouble(IMxProtocol.PRM_DOUBLE_RICE_MONEY, number);
		mpack.setSynLock(lock);
		if (iokeeper.writeData(mpack)) {
			if (lock.waitLock()) {
				MPack pack = lock.getValue();
				if (!pack.getSuccess()) {
					// The server code is written to resultMsg[0] only on failure; on success that
					// slot is left untouched.
					resultMsg[0] = pack.getInt(2012103378);
					return 0;
				}
				//返回更新用户基础数据
				MsdUserExtend newExtend = pack.getObject(2012103344,MsdUserExtend.class);
				// Unlike currencyExchange, a successful reply with no user record still returns 1;
				// it just skips the save.
				if(newExtend!=null){
					MXDBMgr.doSaveVdata(newExtend,MsdUserExtend.class);
				}
				return 1;
			}
		}
		return 4;
	}

}
