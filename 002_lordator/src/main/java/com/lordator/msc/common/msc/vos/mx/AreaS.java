package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.table.Table;
import com.lordator.vos.TreeData;

/**
 * 地区
 * 
 */
@Table(explain = "米讯_地区", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class AreaS extends TreeData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7481021144060728928L;

}
