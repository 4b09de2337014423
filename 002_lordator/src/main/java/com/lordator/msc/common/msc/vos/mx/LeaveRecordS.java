package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 离线记录对象。
 * 
 */
@Table(explain = "离线记录对象", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public final class LeaveRecordS extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6784796546074534275L;

    /**
     * 私聊离线消息时间
     */
    @FieldType(explain = "私聊离线消息时间", type = Types.BIGINT)
    public Long msgTime = 0L;

    /**
     * 群聊离线消息时间
     */
    @FieldType(explain = "群聊离线消息时间", type = Types.BIGINT)
    public Long gmsgTime = 0L;

    /**
     * 新朋友离线消息时间
     */
    @FieldType(explain = "新朋友离线消息时间", type = Types.BIGINT)
    public Long newFriendTime = 0L;

    /**
     * 公众账户离线消息时间
     */
    @FieldType(explain = "公众账户离线消息时间", type = Types.BIGINT)
    public Long pubAccoutTime = 0L;

    /**
     * 推送的米鼠网消息时间
     */
    @FieldType(explain = "推送的米鼠网消息时间", type = Types.BIGINT)
    public Long pushMisuTime = 0L;

    /**
     * 推送的项目消息时间
     */
    @FieldType(explain = "推送的项目消息时间", type = Types.BIGINT)
    public Long pushProjTime = 0L;

    /**
     * 推送的令牌消息时间
     */
    @FieldType(explain = "推送的令牌消息时间", type = Types.BIGINT)
    public Long pushTokenTime = 0L;

    /**
     * 推送的代码消息时间
     */
    @FieldType(explain = "推送的代码消息时间", type = Types.BIGINT)
    public Long pushCodeTime = 0L;
    
    /**
     * 推送的其他消息时间1
     */
    @FieldType(explain = "推送的其他消息时间1", type = Types.BIGINT)
    public Long otherTime1 = 0L;

    /**
     * 推送的其他消息时间2
     */
    @FieldType(explain = "推送的其他消息时间2", type = Types.BIGINT)
    public Long otherTime2 = 0L;

    /**
     * 推送的其他消息时间3
     */
    @FieldType(explain = "推送的其他消息时间3", type = Types.BIGINT)
    public Long otherTime3 = 0L;
    
    /**
     * 推送的其他消息时间4
     */
    @FieldType(explain = "推送的其他消息时间4", type = Types.BIGINT)
    public Long otherTime4 = 0L;
    
    /**
     * 推送的其他消息时间5
     */
    @FieldType(explain = "推送的其他消息时间5", type = Types.BIGINT)
    public Long otherTime5 = 0L;

    /**
     * 推送的其他消息时间6
     */
    @FieldType(explain = "推送的其他消息时间6", type = Types.BIGINT)
    public Long otherTime6 = 0L;

    /**
     * 推送的其他消息时间7
     */
    @FieldType(explain = "推送的其他消息时间7", type = Types.BIGINT)
    public Long otherTime7 = 0L;
    
    /**
     * 推送的其他消息时间8
     */
    @FieldType(explain = "推送的其他消息时间8", type = Types.BIGINT)
    public Long otherTime8 = 0L;
    
    /**
     * 推送的其他消息时间9
     */
    @FieldType(explain = "推送的其他消息时间9", type = Types.BIGINT)
    public Long otherTime9 = 0L;
    
    /**
     * 推送的其他消息时间10
     */
    @FieldType(explain = "推送的其他消息时间10", type = Types.BIGINT)
    public Long otherTime10 = 0L;
}
