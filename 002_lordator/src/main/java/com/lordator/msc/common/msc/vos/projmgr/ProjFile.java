/*
 * Records a file within a project: its name, its size held as text rather than a number, the time
 * it was added, the adding user's key, a file-type key and addrServ, the service storage address.
 * belongKey holds the key of the related entity the file belongs to, relHolder names that entity
 * and relHolderName gives its name. Only projKey and rTime are marked indexType = 1. sessionId and
 * addrServ are initialised to null explicitly, which is the same as Java's default for reference
 * fields.
 */
package com.lordator.msc.common.msc.vos.projmgr;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 
 * @ClassName: ProjFile
 * @Description: (项目文件)
 */
@Table(enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL", explain = "项目文件")
public class ProjFile extends VData {
	private static final long serialVersionUID = -7945105760930372605L;
	/**
	 * 文件类型
	 */
	@FieldType(explain = "文件类型", type = Types.BIGINT)
	public Long fTypeKey;

	/**
	 * 文件名称
	 */
	@FieldType(explain = "文件名称", type = Types.VARCHAR)
	public String name;

	/**
	 * 文件大小
	 */
	@FieldType(explain = "文件大小", type = Types.VARCHAR)
	public String size;

	/**
	 * 添加时间
	 */
	@FieldType(explain = "添加时间", type = Types.TIMESTAMP)
	public Date addTime;

	/**
	 * 所属相关主体key
	 */
	@FieldType(explain = "所属相关主体key", type = Types.BIGINT)
	public Long belongKey;

	/**
	 * 项目key
	 */
	@FieldType(explain = "项目key", type = Types.BIGINT, indexType = 1)
	public Long projKey;

	/**
	 * 相关主体
	 */
	@FieldType(explain = "相关主体", type = Types.VARCHAR)
	public String relHolder;

	/**
	 * 相关主体名称
	 */
	@FieldType(explain = "相关主体名称", type = Types.VARCHAR)
	public String relHolderName;

	/**
	 * 即时标识
	 */
	@FieldType(explain = "即时标识", type = Types.BIGINT, indexType = 1)
	public Long rTime;

	/**
	 * sessionId
	 */
	@FieldType(explain = "sessionId", type = Types.BIGINT)
	public Long sessionId = null;

	/**
	 * 添加人
	 */
	@FieldType(explain = "添加人", type = Types.BIGINT)
	public Long userKey;
	/**
	 * 服务存储地址
	 */
	@FieldType(explain = "服务存储地址", type = Types.VARCHAR)
	public String addrServ = null;
}
