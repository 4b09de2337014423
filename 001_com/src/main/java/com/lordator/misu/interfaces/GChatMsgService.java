/*
 * Group chat message contract: records are stored as GChatMsgS, while display lists and keyword
 * searches return the ChatMsgS view type. It adds per-group clearing and a clear-all call that
 * takes a timestamp argument.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public interface GChatMsgService extends VDataService<GChatMsgS> {

	List<ChatMsgS> getGChatMsgList(Long groupKey);
	List<GChatMsgS> getAllErrorAndProcessGChatMsg(Long groupKey);
	

	void doClearGChatMsgs(Long groupKey);

	List<ChatMsgS> getSeekGChatMsg(String keyword, long gKey);
	
	void doClearAllChatMsgs(Long ts);

}
