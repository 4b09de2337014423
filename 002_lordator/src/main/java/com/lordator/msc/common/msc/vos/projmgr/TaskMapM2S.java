/*
 * Defines a RelateData relation with MainTask on the main side and SubTask on the sub side, with
 * projKey and rTime stored as extra columns carrying indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;

import java.sql.Types;

/**
 * 主任务和子任务映射表
 */
@Table(enginName="INNODB",explain = "主任和子任务映射表",indexMethod="getIndexSQL",
partitionMethod="getPartitionSQL")
public class TaskMapM2S extends RelateData {
	private static final long serialVersionUID = 2235463414478646888L;

	@Override
	public Class<? extends IData> getMainClass() {
		return MainTask.class;
	}

	/**
	 * SubTask extends MainTask, yet returning SubTask here keeps the sub side of each link bound
	 * to the SubTask model.
	 */
	@Override
	public Class<? extends IData> getSubClass() {
		return SubTask.class;
	}

	//项目key
	@FieldType(type = Types.BIGINT,explain="项目key",indexType=1)
	public Long projKey;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;

}
