/*
 * Private chat message contract: records are stored as PChatMsgS, while conversation lists and
 * keyword searches keyed by user and friend return the ChatMsgS view type. It adds deletion of one
 * message, clearing per friend, and a clear-all call that takes a timestamp.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.vos.msg.ChatMsgS;

import java.util.List;

public interface PChatMsgService extends VDataService<PChatMsgS> {

	List<ChatMsgS> getPChatMsgList(Long userKey, Long friendkey);

	List<PChatMsgS> getAllErrorAndProcessPChatMsg(Long friendkey);

	void doDeletePChatMsg(Long pchatKey);

	void doClearPChatMsgs(Long friendKey);

	List<ChatMsgS> getSeekPChatMsg(String keyword, Long userKey,
			long friendKey);

	void doClearAllChatMsgs(Long ts);
}
