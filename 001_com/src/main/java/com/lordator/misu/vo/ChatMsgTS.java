/*
 * Declares an InnoDB table entity that adds no fields to VData and names getIndexSQL and
 * getPartitionSQL in its table annotation.
 */
package com.lordator.misu.vo;

import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

@Table(enginName = "INNODB", explain = "本地聊天最后ts", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class ChatMsgTS extends VData {
	private static final long serialVersionUID = 5764417628938566032L;
	
}
