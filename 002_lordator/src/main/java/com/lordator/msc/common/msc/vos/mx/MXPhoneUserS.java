package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 米讯_手机用户数据对象
 * 
 */
@Table(explain = "米讯_手机联系人用户", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class MXPhoneUserS extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5423286145495105368L;

    /**
     * 用户key
     */
    @FieldType(explain = "用户key", type = Types.BIGINT)
    public Long userKey;

    /**
     * 用户电话号码
     */
    @FieldType(explain = "用户电话号码", type = Types.VARCHAR, length = 100)
    public String telphone;

    /**
     * 用户名
     */
    @FieldType(explain = "用户名", type = Types.VARCHAR, length = 100)
    public String name;

    /**
     * 用户组织
     */
    @FieldType(explain = "用户组织", type = Types.LONGVARCHAR)
    public String organization;
    
    /**
     * 账号的Key
     */
    @FieldType(explain = "账号的Key", type = Types.BIGINT, indexType = 1)
    public Long account = null;

}
