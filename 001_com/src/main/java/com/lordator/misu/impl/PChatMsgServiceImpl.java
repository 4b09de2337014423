/*
 * Service for private chat messages stored as PChatMsgS. Reads, searches, clears and deletes all
 * forward to MXDBMgr, and the two list reads return null for a null or non-positive user key.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.PChatMsgService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public class PChatMsgServiceImpl extends VDataServiceImpl<PChatMsgS> implements PChatMsgService {

	@Override
	public List<PChatMsgS> getAllErrorAndProcessPChatMsg(Long userKey) {
		if(userKey != null && userKey > 0){
			return MXDBMgr.getAllErrorAndProcessPChatMsg(userKey);
		}
		return null;
	}

	@Override
	public List<ChatMsgS> getPChatMsgList(Long srcKey,Long userKey) {
		if(userKey != null && userKey > 0){
			// Only userKey is checked here; srcKey is passed on as given, even when it is null.
			return MXDBMgr.getPChatMsgList(srcKey,userKey);
		}
		return null;
	}

	@Override
	public void doClearAllChatMsgs(Long ts) {
		// The timestamp is forwarded unchecked.
		MXDBMgr.doClearAllChatMsgs(ts);		
	}

	@Override
	public void doClearPChatMsgs(Long timeKey) {
		MXDBMgr.doClearPChatMsgs(timeKey);
		
	}
	
	@Override
	public List<ChatMsgS> getSeekPChatMsg(String seactText, Long userKey,long  destUserKey) {
		return MXDBMgr.getSeekPChatMsg( seactText,  userKey, destUserKey);
	}

	@Override
	public void doDeletePChatMsg(Long timeKey) {
		MXDBMgr.doDeletePChatUser(timeKey);
	}

}
