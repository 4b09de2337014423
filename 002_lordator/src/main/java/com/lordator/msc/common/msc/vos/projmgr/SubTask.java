/*
 * Reuses every MainTask field and adds none, but carries its own @Table annotation, so it is
 * described as a separate model.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.table.Table;

/**
 * 子任务  即任务项模型
 */
@Table(enginName="INNODB",explain = "子任务模型",indexMethod="getIndexSQL",
partitionMethod="getPartitionSQL")
public class SubTask extends MainTask{
	private static final long serialVersionUID = -7674613894736224180L;
}
