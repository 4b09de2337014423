package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 黑名单
 * 
 */
@Table(explain = "黑名单", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class BlackPeople extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5124376435692346008L;

    /**
     * 用户key
     */
    @FieldType(explain = "用户key", indexType = 1, type = Types.BIGINT)
    public Long userKey;

    /**
     * 黑名单用户key
     */
    @FieldType(explain = "黑名单用户key", indexType = 1, type = Types.BIGINT)
    public Long personKey;

    /**
     * 黑名单用户名
     */
    @FieldType(explain = "黑名单用户名", type = Types.VARCHAR, length = 255)
    public String personName;

    /**
     * 添加黑名单时间
     */
    @FieldType(explain = "加入黑名单时间", indexType = 1, type = Types.TIMESTAMP)
    public Date commitDate;

    /**
     * 更新时间
     */
    @FieldType(explain = "更新时间", indexType = 1, type = Types.TIMESTAMP)
    public Date updDate;
}
