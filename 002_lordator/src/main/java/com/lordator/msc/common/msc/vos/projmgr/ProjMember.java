/*
 * Links a system member (sMemKey) to a project (projKey) with a role (roleKey), the date they
 * joined and a member code. Every field except memCode is marked indexType = 1. That means rTime,
 * sMemKey, projKey, addDate and roleKey all carry index metadata.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 
 * @ClassName: ProjMember
 * @Description: (项目成员映射表)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "项目成员映射表")
public class ProjMember extends VData {
	private static final long serialVersionUID = -571881029137302613L;
	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT, indexType = 1)
	public Long rTime;

	/**
	 * 系统成员key
	 */
	@FieldType(explain = "系统成员", type = Types.BIGINT, indexType = 1)
	public Long sMemKey;

	/**
	 * 所属项目key
	 */
	@FieldType(explain = "所属项目", type = Types.BIGINT, indexType = 1)
	public Long projKey;

	/**
	 * 加入时间
	 */
	@FieldType(explain = "加入时间", type = Types.TIMESTAMP, indexType = 1)
	public Date addDate;

	/**
	 * 成员编号
	 */
	@FieldType(explain = "成员编号", type = Types.VARCHAR)
	public String memCode;

	/**
	 * 角色key
	 */
	@FieldType(explain = "角色", type = Types.BIGINT, indexType = 1)
	public Long roleKey;

}
