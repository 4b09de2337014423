/*
 * Describes a meeting room row, with each public field mapped to a column through @FieldType and
 * the table set up by @Table. @Table names getIndexSQL as the source of the table's index clauses
 * and INNODB as its engine.
 */
package com.lordator.msc.common.msc.vos.media;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 会议室信息类
 */
@Table(partitionMethod = "getPartitionSQL", enginName = "INNODB", explain = "会议室信息", indexMethod = "getIndexSQL")
public class MeetingRoomS extends VData {

	private static final long	serialVersion		= 8950731812560508373L;

	/**
	 * 会议室编号
	 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "会议室编号")
	public String				code				= null;

	/**
	 * 会议室密码
	 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "会议室密码")
	public String				passWord			= null;

	/**
	 * 会议室名称
	 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "会议室名称")
	public String				name				= null;

	/**
	 * 会议室类型
	 */
	@FieldType(type = Types.INTEGER, explain = "会议室类型")
	public Integer				type				= null;

	/**
	 * 会议开始时间
	 */
	@FieldType(type = Types.TIMESTAMP, explain = "会议室开始时间")
	public Date					startTime			= null;

	/**
	 * 会议结束时间
	 */
	@FieldType(type = Types.TIMESTAMP, explain = "会议室结束时间")
	public Date					endTime				= null;

	/**
	 * 主席密码
	 */
	@FieldType(type = Types.VARCHAR, length = 255, explain = "主席密码")
	public String				chairPass			= null;
	/**
	 * 会议室是否有密码
	 */
	@FieldType(type = Types.INTEGER, explain = "会议室是否有密码 ")
	public Integer				isPassWord			= null;

	/**
	 * 会议室是否是永久性
	 */
	@FieldType(type = Types.INTEGER, explain = "会议室是否是永久性")
	public Integer				isForever			= null;
	/**
	 * 会议室是否是锁定
	 */
	@FieldType(type = Types.INTEGER, explain = "会议室是否是锁定")
	public Integer				isLock				= null;

	/**
	 * 公司简介
	 */
	@FieldType(type = Types.LONGVARCHAR, explain = "公司简介")
	public String				brief				= null;

	/**
	 * 房间人数
	 */
	@FieldType(type = Types.INTEGER, explain = "房间人数")
	public Integer				userCount			= 0;

	/**
	 * Builds comma-separated MySQL KEY clauses with backtick-quoted names. The last clause has no
	 * trailing comma, so the fragment can sit at the end of a column list. Any key added before
	 * parentId needs its own trailing comma, and one added after needs a comma placed on the
	 * clause before it.
	 */
	public static String getIndexSQL() {

		// Seven single-column keys are appended in order: code, type, startTime, endTime,
		// isForever, isLock and parentId.
		StringBuffer sb = new StringBuffer();
		/** 会议室编号 */
		sb.append(" KEY `KEY_code` (`code`), ");
		/** 会议室类型 */
		sb.append(" KEY `KEY_type` (`type`), ");
		/** 会议开始时间 */
		sb.append(" KEY `KEY_startTime` (`startTime`), ");
		/** 会议结束时间 */
		sb.append(" KEY `KEY_endTime` (`endTime`), ");
		/** 会议室是否是永久性 */
		sb.append(" KEY `KEY_isForever` (`isForever`), ");
		/** 会议室是否是锁定 */
		sb.append(" KEY `KEY_isLock` (`isLock`), ");
		/** 父类主键 */
		sb.append(" KEY `KEY_parentId` (`parentId`) ");

		return sb.toString();
	}
}
