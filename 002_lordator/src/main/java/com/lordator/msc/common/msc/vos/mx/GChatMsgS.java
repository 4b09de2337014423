/*
 * Group chat message kept as its own table, extending ChatMsgS with relaKey and rewriting the
 * offline push text so it names the group.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.vos.msg.ChatMsgS;

import java.sql.Types;

/**
 * 群消息类,代表着群消息类.
 * 
 */
@Table(explain = "米讯_群消息类", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class GChatMsgS extends ChatMsgS {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2426118366987337993L;

    /**
     * 关系Key,用来处理该消息给谁的.
     */
    @FieldType(explain = "关系Key,用来处理该消息给谁的", indexType = 1, type = Types.BIGINT)
    public Long relaKey = 0L;

    /**
     * 获取离线消息送达方式
     * 
     * @return
     */
    @Override
    public String getPushMessage() {
        String origialContent = super.getPushMessage();
        // Prefixes the parent's push text and uses destUserName as the group name, so sender "u1",
        // group "g1" and parent text "hi" give "u1: 在群[g1] hi".
        return srcUserName + ": 在群[" + destUserName + "] " + origialContent;
    }

}
