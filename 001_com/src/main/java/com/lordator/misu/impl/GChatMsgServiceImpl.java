/*
 * Service for group chat messages stored as GChatMsgS on top of VDataServiceImpl. Reads, searches
 * and clears all forward to MXDBMgr, and the two list reads first reject a bad group key.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.GChatMsgService;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public class GChatMsgServiceImpl extends VDataServiceImpl<GChatMsgS> implements GChatMsgService {

	@Override
	public List<GChatMsgS> getAllErrorAndProcessGChatMsg(Long groupKey) {
		// A null or non-positive group key returns null rather than an empty list, so callers must
		// check for null.
		if(groupKey != null && groupKey > 0){
			return MXDBMgr.getAllErrorAndProcessGChatMsg(groupKey);
		}
		return null;
	}

	@Override
	public List<ChatMsgS> getGChatMsgList(Long groupKey) {
		if(groupKey != null && groupKey > 0){
			return MXDBMgr.getGChatMsgList(groupKey);
		}
		return null;
	}

	@Override
	public void doClearAllChatMsgs(Long ts) {
		// The timestamp is forwarded unchecked, even when it is null.
		MXDBMgr.doClearAllChatMsgs(ts);		
	}

	@Override
	public void doClearGChatMsgs(Long groupKey) {
		MXDBMgr.doClearGChatMsgs(groupKey);
	}
	
	@Override
	public List<ChatMsgS> getSeekGChatMsg(String seactText, long destKey) {
		return MXDBMgr.getSeekGChatMsg(seactText,destKey);
	}

}
