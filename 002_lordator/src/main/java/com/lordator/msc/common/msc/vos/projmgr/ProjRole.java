/*
 * Describes one role record as a VData subclass, where each public field's @FieldType gives its
 * JDBC type. adminKey and rTime are the two fields given indexType=1, while roleCode, roleName and
 * description have none.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 项目组角色模型
 */
@Table(enginName="INNODB",explain = "角色模型",indexMethod="getIndexSQL",
	partitionMethod="getPartitionSQL")
public class ProjRole extends VData{

	/**
	 * Changing this value stops role objects serialized before the change from deserializing.
	 */
	private static final long serialVersionUID = 6116119087818163946L;

	//角色编号
	@FieldType(type = Types.VARCHAR,explain="角色编号")
	public String roleCode;
	//角色描述
	@FieldType(type = Types.VARCHAR,length=2000,explain="角色描述")
	public String description;
	//角色名称
	@FieldType(type = Types.VARCHAR,explain="角色名称")
	public String roleName;
	//管理员key
	@FieldType(type = Types.BIGINT,explain="管理员key",indexType=1)
	public Long adminKey;
	//即时标识
	@FieldType(type = Types.BIGINT,explain="即时标识",indexType=1)
	public Long rTime;

}
