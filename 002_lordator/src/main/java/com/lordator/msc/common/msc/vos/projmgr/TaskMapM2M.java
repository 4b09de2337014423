/*
 * Defines a RelateData relation whose main and sub sides are both MainTask, linking a main task to
 * another main task. projKey and rTime carry indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.IData;
import com.lordator.common.db.RelateData;

import java.sql.Types;

/**
 * 主任务和主任务映射表
 */
@Table(enginName="INNODB",explain = "主任务和主任务映射表",indexMethod="getIndexSQL",
partitionMethod="getPartitionSQL")
public class TaskMapM2M extends RelateData {
	
	private static final long serialVersionUID = 2005954004007336767L;

	//项目key
	@FieldType(type = Types.BIGINT,explain="项目key",indexType=1)
	public Long projKey;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;
	
	/**
	 * Together with getSubClass, this tells the RelateData base which model sits on each side of a
	 * link.
	 */
	@Override
	public Class<? extends IData> getMainClass() {
		return MainTask.class;
	}

	/**
	 * Returning MainTask here as well, rather than SubTask as TaskMapM2S does, is what makes this
	 * a main-to-main mapping.
	 */
	@Override
	public Class<? extends IData> getSubClass() {
		return MainTask.class;
	}

}
