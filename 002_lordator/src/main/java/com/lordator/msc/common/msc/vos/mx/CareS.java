package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 关注与粉丝表
 * 
 */
@Table(explain = "米讯_关注与粉丝表", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class CareS extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6056853576496443823L;

    /**
     * 已关注状态
     */
    public static final int CARE_STATE_YES = 111;

    /**
     * 未关注状态
     */
    public static final int CARE_STATE_NO = 110;

    /**
     * 用户状态未知
     */
    public static final int CARE_STATE_UNKOWN = -111;

    /**
     * 用户key
     */
    @FieldType(explain = "用户key", type = Types.BIGINT)
    public long userKey;

    /**
     * 用户用户名
     */
    @FieldType(explain = "用户名", type = Types.VARCHAR, length = 100)
    public String userName = null;

    /**
     * 用户关注的人的用户key
     */
    @FieldType(explain = "用户关注的人的用户key", type = Types.BIGINT)
    public long personKey;

    /**
     * 被关注用户名
     */
    @FieldType(explain = "被关注用户名", type = Types.VARCHAR, length = 100)
    public String personName = null;

}
