/*
 * Describes one permission record as a VData subclass whose public fields are mapped to columns
 * through the @Table and @FieldType annotations; rTime is the only field given indexType=1.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 项目组权限模型
 */
@Table(enginName="INNODB",explain = "权限模型",indexMethod="getIndexSQL",
		partitionMethod="getPartitionSQL")
public class ProjPower extends VData{

	/**
	 * Keep this value fixed so instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = -644997722203357466L;
	//权限编号
	@FieldType(type = Types.VARCHAR,explain="权限代码")
	public String powerCode;
	//权限描述
	@FieldType(type = Types.VARCHAR,length=2000,explain="权限描述")
	public String description;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;
	
}
