package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.vos.VersionS;

import java.sql.Types;

/**
 * 米讯版本
 * 
 */
@Table(explain = "IT圈推送的消息", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class MXVersion extends VersionS {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID32 = -5875901411553512563L;

    /**
     * 版本更新日志
     */
    @FieldType(explain = "版本更新日志", type = Types.LONGVARCHAR)
    public String UpdLog = "";

}
