/*
 * Holds the working-hour settings for one admin key. The morning and afternoon start and end times
 * are VARCHAR strings, not dates, so this class checks neither their format nor their order.
 * adminKey and rTime carry indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 系统设置模型
 */
@Table(enginName="INNODB",explain = "系统设置",indexMethod="getIndexSQL",
	partitionMethod="getPartitionSQL")
public class SysConfig extends VData{

	/**
	 * Fixed serialization version for this settings model.
	 */
	private static final long serialVersionUID = -6089018323402442010L;
	
	//上午开始时间
	@FieldType(type = Types.VARCHAR,explain="上午开始时间")
	public String amStartTime;
	//上午结束时间
	@FieldType(type = Types.VARCHAR,explain="上午结束时间")			   
	public String amEndTime;
	//下午开始时间
	@FieldType(type = Types.VARCHAR,explain="下午开始时间")			   
	public String pmStartTime;
	//下午结束时间
	@FieldType(type = Types.VARCHAR,explain="下午结束时间")			   
	public String pmEndTime;
	//管理员key
	@FieldType(type = Types.BIGINT,explain="管理员key",indexType=1)
	public Long adminKey;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;
	
}
