/*
 * Relation row between a TeamS on the main side and a UserS on the sub side, carrying the owner's
 * own id, a prevent flag and a remark. ownid is the only field with indexType = 1, and remark
 * starts as an empty string.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.RelateData;
import com.lordator.msc.common.msc.vos.TeamS;
import com.lordator.msc.common.msc.vos.UserS;

/** 组和用户关系类
 */
@Table(explain = "组和用户关系", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class RTeamSUserS extends RelateData {

	private static final long serialVersionUID = -3308762590377155623L;

	/** 自己的ID*/
	@FieldType(indexType = 1, type = Types.BIGINT, explain = "自己的ID")
	public Long    ownid  = null;
	
	/** 是否被阻止 */
	@FieldType(type = Types.INTEGER, explain = "是否被阻止")
	public Integer prevent = PREVENT_OPEN;
	
	/** 好友备注 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "好友备注")
	public String remark = "";
	
	
	/** 是否阻止 */
	public static final int PREVENT_OPEN = 0;
	/**
	 * prevent holds PREVENT_OPEN or PREVENT_CLOSED and starts at PREVENT_OPEN (0).
	 */
	public static final int PREVENT_CLOSED = 1;

	@Override
	public Class<TeamS> getMainClass() {
		return TeamS.class;
	}

	@Override
	public Class<UserS> getSubClass() {
		return UserS.class;
	}
	
}
