/*
 * Sends sign-in requests for a user over the single connection held by IOKeeperMgr and turns the
 * responses into results. Both methods follow the same order: check the connection, build an MPack
 * with the user key as sender and the caller's SynLock attached, write it, block on the lock, then
 * read the response pack back from that same lock. Any failed step or thrown error gives null or
 * false rather than an exception. A successful sign also stores the returned user extension
 * locally through MXDBMgr.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.bean.SignGoods;
import com.lordator.msd.interfaces.ISignFunc;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.util.SignBean;
import com.lordator.msd.vo.CheckIn;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.List;

/**
 * @类 名： SignFunc
 * @描 述： 签到方法实现类
 */
public class SignFunc implements ISignFunc{

	@Override
	public SignBean getMSDUserSign(SynLock synLock, Long userKey, Long timeKey) {
		SignBean signBean = null;
		if(synLock == null || userKey == null) return null;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if(ioKeeper == null || ioKeeper.isClosed()) return null; // 连接没有建立
		
		try
		{
			MPack outPack = new MPack();
			outPack.setPackID(2012104003);
			outPack.setFromId(userKey);
			outPack.setSynLock(synLock);
			
			// A failed write returns at once, before waitLock, so no thread blocks waiting for a
			// reply to a request that was never sent.
			boolean isWriteSuccess = ioKeeper.writeData(outPack);
			if(!isWriteSuccess) return null; // 发送请求失败
			
			boolean isWaitSuccess = synLock.waitLock();
			if(!isWaitSuccess) return null; // 等待响应报文失败
			MPack findPack = synLock.getValue();
			
			boolean success = findPack.getSuccess();
			if(!success) return null; // 操作不成功的情况
			
			String _checkStr = findPack.getString(2012103208);
			List<SignGoods> _goods = findPack.getObjectList(2012103347, SignGoods.class);
			CheckIn _checkIn = findPack.getObject(2012103346, CheckIn.class);
			
			// A SignBean is built even when any of the three fields came back null, so callers
			// must check each field themselves.
			signBean = new SignBean();
			signBean.goods = _goods;
			signBean.checkIn = _checkIn;
			signBean.checkStr =_checkStr;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			return null;
		}
		
		return signBean;
	}

	@Override
	public boolean doSign(SynLock synLock, Long userKey, SignGoods goods) {
		if(synLock == null || userKey == null || goods == null) return false;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();
		if(ioKeeper == null || ioKeeper.isClosed()) return false; // 连接没有建立
		
		try
		{
			MPack outPack = new MPack();
			outPack.setPackID(2012104015);
			outPack.setFromId(userKey);
			outPack.putObject(2012103357, goods);
			outPack.setSynLock(synLock);
			
			boolean isWriteSuccess = ioKeeper.writeData(outPack);
			if(!isWriteSuccess) return false; // 发送请求失败
			
			boolean isWaitSuccess = synLock.waitLock();
			if(!isWaitSuccess) return false; // 等待响应报文失败
			MPack findPack = synLock.getValue();
			
			boolean success = findPack.getSuccess();
			// The local copy is refreshed only on success and only when the response carries the
			// extension object; the boolean returned does not depend on that save.
			if(success)
			{
				MsdUserExtend msdUserExtend = findPack.getObject(2012103344, MsdUserExtend.class);
				if(msdUserExtend != null)
				{
					MXDBMgr.doSaveVdata(msdUserExtend, MsdUserExtend.class);
				}
			}
			
			return success; // 是否操作成功
		}
		catch(Throwable e){e.printStackTrace();}
		
		return false;
	}

}
