/*
 * Each method runs one group operation against the server synchronously. It checks its arguments,
 * gets the Mx IOKeeper, writes an MPack bound to the caller's SynLock and blocks on waitLock. It
 * then reads the reply from lock.getValue() and mirrors the outcome into local services. Results
 * are GROUP_SUCCESS, GROUP_ERROR for bad input, a rejected reply or a caught throwable, and
 * GROUP_ABNORMAL for a missing or closed connection, a failed write or a failed wait. doSendMsg is
 * the exception, returning GROUP_ERROR when the wait fails. doQuitDelGroup reuses one lock for two
 * requests in a row.
 */
package com.lordator.misu.handler.function.group;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.vo.LocalSession;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.msg.ChatMsgS;

import java.util.Date;
import java.util.List;

/**
 * 群功能集
 */
public class GroupFunc {

	/**
	 * These are the result codes every method here returns: 0 for success, 1 for error and 2 for
	 * an abnormal state.
	 */
	public static final int GROUP_SUCCESS = 0;
	public static final int GROUP_ERROR = 1;
	public static final int GROUP_ABNORMAL = 2;
	/**
	 * 创建群聊
	 */
	public static int doCreateGroup(SynLock lock, Long userKey, List<Long> friendKeyList ,  long[] groupkey) {
		if (lock == null || userKey == null || friendKeyList == null)
			return GROUP_ERROR;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;
		boolean nRet = false;
		try {
			MPack msg = new MPack();
			msg.setPackID(2012103037);
			msg.setFromId(userKey);
			msg.putLongList(2012103235, friendKeyList);
			// The lock is attached before the write, and after waitLock the reply is read back
			// from this same lock.
			msg.setSynLock(lock);
			nRet = ioKeeper.writeData(msg);
			if(nRet == false)
				return GROUP_ABNORMAL;
			// A false waitLock counts as a connection problem (GROUP_ABNORMAL), not as a
			// rejection.
			if (!lock.waitLock())
				return GROUP_ABNORMAL;
			// The lock's value is taken to be the reply MPack; a missing reply counts as an error.
			MPack mPack = lock.getValue();
			if (mPack == null || mPack.getSuccess() == false) {
				return GROUP_ERROR;
			}
			GroupS groupS = mPack.getObject(2012103228, GroupS.class);
			List<RGroupUserS> rgUserList = mPack.getObjectList(2012103217, RGroupUserS.class);
			// The group and its member list are saved independently; either can be absent from the
			// reply and the call still succeeds.
			if(groupS != null){
				MXAppMgr.getInstance().getGroupService().doSaveVData(groupS, GroupS.class);
				groupkey[0] = groupS.timeKey;
			}
			if(rgUserList != null)
				MXAppMgr.getInstance().getRGroupUserService().doSaveVDataList(rgUserList, RGroupUserS.class);
		}catch (Throwable e){
			e.printStackTrace();
			return GROUP_ERROR;
		}
		return GROUP_SUCCESS ;
	}

	/**
	 * 加群
	 */
	public static int doJoinGroup(SynLock lock, Long groupKey, List<Long> friendKeyList) {

		if (lock == null || groupKey == null || friendKeyList == null || friendKeyList.isEmpty())
			return GROUP_ERROR;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;

		boolean nRet = false;
		try {
			MPack msg = new MPack();
			msg.setPackID(2012103040);
			msg.putLong(2012103236, groupKey.longValue());
			msg.putLongList(2012103235, friendKeyList);
			msg.setSynLock(lock);
			nRet = ioKeeper.writeData(msg);
			if (!nRet)
				return GROUP_ABNORMAL;
			if (!lock.waitLock())
				return GROUP_ABNORMAL;
			
			MPack mPack = lock.getValue();

			if (mPack == null || mPack.getSuccess() == false) {
				return GROUP_ERROR;
			}
			
			List<RGroupUserS> r2uList = mPack.getObjectList(2012103217, RGroupUserS.class);
			
			// A reply with no member list is still a success, with nothing saved locally.
			if(r2uList == null || r2uList.isEmpty())
				return GROUP_SUCCESS;
			
			MXAppMgr.getInstance().getRGroupUserService().doSaveVDataList(r2uList, RGroupUserS.class);
			
		}catch (Throwable e){
			e.printStackTrace();
			return GROUP_ERROR;
		}
		return GROUP_SUCCESS ;
	}

	/**
	 * 退群
	 */
	public static int doQuitGroup(SynLock lock, Long groupKey, Long userKey) {
		if (lock == null || groupKey == null || userKey == null)
			return GROUP_ERROR;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;

		boolean nRet = false;
		try {
			MPack msg = new MPack();
			msg.setPackID(2012103043);
			msg.putLong(2012103236, groupKey.longValue());
			msg.putLong(2012103237, userKey.longValue());
			msg.setSynLock(lock);

			nRet = ioKeeper.writeData(msg);
			if (!nRet)
				return GROUP_ABNORMAL;
			if (!lock.waitLock())
				return GROUP_ABNORMAL;

			MPack mPack = lock.getValue();
			if (mPack == null || mPack.getSuccess() == false) {
				return GROUP_ERROR;
			}

			// The result also depends on the local delete: if the server accepts but the local
			// member removal returns false, the caller gets GROUP_ERROR.
			boolean succ = MXAppMgr.getInstance().getRGroupUserService().doDeleteGroupUser(groupKey, userKey);
			if (succ)
				return GROUP_SUCCESS;

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return GROUP_ERROR;
	}

	/**
	 * 退群 && 删除
	 */
	public static int doQuitDelGroup(SynLock lock, Long groupKey, Long userKey){
		// The local group is read before quitting so the owner check still has data. The user
		// always quits first; if they own the group (uid matches), a delete request follows on the
		// same lock and its result is ignored. Only the quit result decides whether local cleanup
		// runs.
		int nResult = GROUP_ERROR;

		// userKey is used without a null check on the next lines.
		GroupS groupS = MXAppMgr.getInstance().getGroupService().getGroupS(groupKey);
		nResult = doQuitGroup(lock,groupKey,userKey);
		if(groupS != null && userKey.longValue() == groupS.uid.longValue())
			doDeleteGroup(lock,groupKey);
		// Cleanup removes the group, its members, its session and its unread count, so the group
		// leaves every local view.
		if(nResult == GROUP_SUCCESS){
			MXAppMgr.getInstance().getGroupService().doDeleteGroup(groupKey);
			MXAppMgr.getInstance().getRGroupUserService().doDeleteGroupUser(groupKey);

			MXAppMgr.getInstance().getSessionService().doDeleteVData(groupKey, LocalSession.class);
			UnReadCountMgr.getInstance().clear(groupKey);
		}
		return nResult;
	}

	/**
	 * 删除群
	 */
	public static int doDeleteGroup(SynLock lock, Long groupKey) {

		if (lock == null || groupKey == null)
			return GROUP_ERROR;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;

		boolean nRet = false;

		try {
			MPack msg = new MPack();
			msg.setPackID(2012103046);
			msg.putLong(2012103236, groupKey.longValue());
			msg.setSynLock(lock);

			nRet = ioKeeper.writeData(msg);
			if (!nRet)
				return GROUP_ABNORMAL;
			if (!lock.waitLock())
				return GROUP_ABNORMAL;

			MPack mPack = lock.getValue();

			if (mPack == null || mPack.getSuccess() == false) {
				return GROUP_ERROR;
			}

			// As with quitting, success also requires the local group delete to return true.
			boolean succ = MXAppMgr.getInstance().getGroupService().doDeleteGroup(groupKey);
			if (succ)
				return GROUP_SUCCESS;

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return GROUP_ERROR;
	}

	/**
	 * 修改群名
	 */
	public static int doUpdGroupName(SynLock lock, Long groupKey, String groupName) {
		if (lock == null || groupKey == null || groupName == null)
			return GROUP_ERROR;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;

		try {
			MPack msg = new MPack();
			msg.setPackID(2012103064);
			msg.putLong(2012103236, groupKey.longValue());
			msg.putString(2012103239, groupName);
			msg.setSynLock(lock);

			if (!ioKeeper.writeData(msg))
				return GROUP_ABNORMAL;
			if (!lock.waitLock())
				return GROUP_ABNORMAL;

			MPack mPack = lock.getValue();
			
			if (mPack.getSuccess() == false)
				return GROUP_ERROR;
			
			// The server timestamp in the reply, in milliseconds, becomes the group's ts.
			Long lastTime = mPack.getLong(2012103215);
			
			GroupS mGroup = MXAppMgr.getInstance().getGroupService().getGroupS(groupKey);
			
			if (mGroup != null) {
				
				mGroup.name = groupName;
				mGroup.ts = new Date(lastTime.longValue());
				MXAppMgr.getInstance().getGroupService().doSaveVData(mGroup, GroupS.class);
				
				LocalSession log = MXAppMgr.getInstance().getSessionService().getVDataByTimeKey(groupKey, LocalSession.class);
				// A group with no session row still returns success, since the group itself has
				// already been saved.
				if (log == null)
					return GROUP_SUCCESS;
				
				log.name = groupName;
				MXAppMgr.getInstance().getSessionService().doSaveVData(log, LocalSession.class);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return GROUP_SUCCESS;
	}

	/**
	 * 修改我在群中的名字
	 */
	public static int doUpdGroupUserName(SynLock lock, Long userKey, Long groupKey, String groupUserName) {

		if (lock == null || userKey == null || 
				groupKey == null || groupUserName == null)
			return GROUP_ERROR;

		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;

		boolean nRet = false;
		try {
			MPack msg = new MPack();
			msg.setFromId(userKey);
			msg.setPackID(2012103066);
			msg.putLong(2012103236, groupKey.longValue());
			msg.putString(2012103247, groupUserName);
			msg.setSynLock(lock);

			nRet = ioKeeper.writeData(msg);
			if (!nRet)
				return GROUP_ABNORMAL;

			if (!lock.waitLock()) {
				return GROUP_ABNORMAL;
			}

			MPack mPack = lock.getValue();
			
			if (mPack.getSuccess() == false) {
				return GROUP_ERROR;
			}
			
			Long lastTime = mPack.getLong(2012103214);

			// The member row is found by group and user; if it is missing, the local update is
			// skipped but the result is still GROUP_SUCCESS.
			RGroupUserS mR2US = MXAppMgr.getInstance().getRGroupUserService().getRGoupUser(groupKey, userKey);
			if (mR2US != null) {
				mR2US.realName = groupUserName;
				mR2US.ts = new Date(lastTime.longValue());
				
				MXAppMgr.getInstance().getRGroupUserService().doSaveVData(mR2US, RGroupUserS.class);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return GROUP_SUCCESS;
	}


	/**
	 * 群聊发消息功能
	 */
	public static int doSendMsg(SynLock lock , ChatMsgS sendMsg , RedPacket redPacket){
		// redPacket is not checked and goes into the pack as given, possibly null.
		if( lock == null || sendMsg == null)
			return GROUP_ERROR;
		IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
		if (ioKeeper == null || ioKeeper.isClosed())
			return GROUP_ABNORMAL;
		boolean nRet = false;
		try {
			MPack msg = new MPack();
			// This uses the same pack id and object key as AsyncFunc.doSendGChatMsg, but it waits
			// here for the reply and adds the red packet.
			msg.setPackID(2012103070);
			msg.putObject(2012103313 , sendMsg);
			msg.putObject(2012103323 , redPacket);
			msg.setFromId(sendMsg.srcKey);
			msg.setTarget(sendMsg.destKey);
			msg.setSynLock(lock);
			nRet = ioKeeper.writeData(msg);
			if (!nRet)
				return GROUP_ABNORMAL;
			// Here a failed wait yields GROUP_ERROR rather than GROUP_ABNORMAL.
			if (!lock.waitLock())
				return GROUP_ERROR;
			MPack mPack = lock.getValue();
			if (mPack.getSuccess()) {
				Long ts = mPack.getLong(2012103316);
				// Only a positive server timestamp marks the message as stored: its ts is set,
				// delFlag becomes 0 and it is saved, which requires sendMsg to be a GChatMsgS for
				// the cast. A zero timestamp still returns success with nothing saved.
				if (ts > 0L) {
					sendMsg.ts = new Date(ts.longValue());
					sendMsg.delFlag = 0;
					MXAppMgr.getInstance().getGChatMsgService().doSaveVData((GChatMsgS) sendMsg, GChatMsgS.class);
				}
				return GROUP_SUCCESS;
			}else{
				// On rejection, a positive result code is kept as text in strDef5 (for example 7
				// becomes "7"), and the keyword from the reply goes into strDef4 even when null.
				// The method then returns GROUP_ERROR, and the caller can read both fields from
				// sendMsg.
				int resultCode = mPack.getInt(2012103378);
				if(resultCode > 0)
					sendMsg.strDef5 = String.valueOf(resultCode);
				String rpKeyWord = mPack.getString(2012103208);
				sendMsg.strDef4 = rpKeyWord;
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		return GROUP_ERROR ;
	}
}
