/*
 * Fetches user data from the server and copies it into objects the caller supplies.
 * getExtendUserFromRemote opens its own data connection to a host, writes one request, reads the
 * reply synchronously and closes the connection afterwards. doSearchMXUserFromRemote uses an
 * existing keeper and a lock it creates to wait for the reply. getSex reads the local database
 * first, searches remotely only on a miss, and saves what it finds. Status codes: 3 bad arguments,
 * 4 connection or transfer failure, 0 server refusal or error, 1 success.
 */
package com.lordator.msd.interfaces.impl;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.interfaces.IUserFunc;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.vo.MsdUserExtend;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;

public class UserFunc implements IUserFunc{

	@Override
	public int getExtendUserFromRemote(String host, Long userKey, Long updateDate, MsdUserExtend user) {
		int mStatus = 4;
		if(host == null || userKey == null || updateDate == null) return 3;
		
		IDataIO mio = IOUtils.getDataIO(host);
		
		if(mio == null) return mStatus;
		
		try
		{
			MPack outPack = new MPack();
			outPack.setPackID(2012104001);
			outPack.setFromId(userKey);
			outPack.putLong(2012103234, updateDate);
				
			
			boolean isWriteSuccess = mio.writeData(outPack);
			if(!isWriteSuccess) return mStatus;
				
			//等待返回数据包
			MPack findPack =new MPack();
			boolean isReadSuccess = mio.readData(findPack);
			if(!isReadSuccess) return mStatus; // 失败的情况
				
			boolean success = findPack.getSuccess();
			if(!success) return 0; // 服务器返回数据为不成功的情况
			
			MsdUserExtend mMsdUserExtend = findPack.getObject(2012103344, MsdUserExtend.class);
			
			// When the reply is successful but carries no user object, user is left unchanged and
			// the status is still 1.
			if(mMsdUserExtend != null)
				ObjectUtil.copyObject(mMsdUserExtend, user);
			
			mStatus = 1;
		}
		catch(Throwable e)
		{e.printStackTrace();mStatus = 0;}
		finally
		{
			// Closing in finally also covers the early returns inside the try, so the connection
			// opened above is released on every path after it was obtained.
			mio.close();
		}
		
		return mStatus;
	}

	@Override
	public int doSearchMXUserFromRemote(IOKeeper mIOKeeper, String userNameOrKey, MxUserS user) {
		int mStatus = 4;
		if(userNameOrKey == null) return 3;
		
		if(mIOKeeper == null || mIOKeeper.isClosed()) return 4; // 连接没有建立
		
		try
		{
			SynLock sLock = mIOKeeper.createSynLock();
			if(sLock == null) return mStatus;
			
			MPack packOut = new MPack();
			packOut.setPackID(2012103010);
			packOut.putString(2012103208, userNameOrKey);
			packOut.putBoolean(2012103318, false);
			packOut.setSynLock(sLock);
			boolean writeSuccess = mIOKeeper.writeData(packOut); // 写入数据
			if(!writeSuccess) return mStatus; // 写入失败
			
			boolean isWaitSuccess = sLock.waitLock();
			if(!isWaitSuccess) return mStatus; // 等待响应报文失败
			
			MPack findPack = sLock.getValue();
			boolean success = findPack.getSuccess();
			if(!success) return 0; //该用户不存在
			
			MxUserS mMxUserS = findPack.getObject(2012103201, MxUserS.class);
			if(mMxUserS != null)
			{
				ObjectUtil.copyObject(mMxUserS, user);
			}
		}
		catch(Throwable e){e.printStackTrace();return 0;}
		
		// Reached only when no exception was caught.
		mStatus = 1;
		return mStatus;
	}

	@Override
	public int getSex(IOKeeper ioKeeper, Long userKey, MxUserS mxUserS) {
		int msg = 0;  //默认为0即不知道性别
		if(userKey == null || userKey <= 0) return msg; //userkey为空或是不大于0的时候
			mxUserS = (MxUserS) MXDBMgr.doSelectVDataByTimeKey(userKey, MxUserS.class);
			if(mxUserS != null) {
				msg = mxUserS.sex;
			}else{
				MxUserS mxUserSTemp = new MxUserS();
				// The key is searched as text, so userKey 42 is sent as "42". Any result other
				// than 1 leaves msg at 0 and nothing is saved.
				int writeMsg = doSearchMXUserFromRemote(ioKeeper, String.valueOf(userKey), mxUserSTemp);
				if (writeMsg == 1)
				{
					//存入数据库
					MXDBMgr.doSaveVdata(mxUserSTemp, MxUserS.class);
					msg = mxUserSTemp.sex;
				}
			}
		return msg;
	}

}
