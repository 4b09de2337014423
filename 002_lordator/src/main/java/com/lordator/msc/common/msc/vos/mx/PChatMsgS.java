/*
 * Single-chat message row that reuses ChatMsgS and puts the sender's name in front of its push
 * text.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.table.Table;
import com.lordator.vos.msg.ChatMsgS;

/**
 * 个人版消息
 */
@Table(explain = "米讯_单聊消息类", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class PChatMsgS extends ChatMsgS{

	
	
	private static final long serialVersionUID = 3382614163244572355L;


	@Override
	public String getPushMessage() {
		String strMsg = super.getPushMessage();
		
		// Yields srcUserName, ":", "给您" and the base text, so sender A and base text X give
		// "A:给您X"; srcUserName must not be null, because the StringBuffer(String) constructor
		// throws NullPointerException.
		return new StringBuffer(srcUserName).append(":").append("给您").append(strMsg).toString();
	}

	
}
