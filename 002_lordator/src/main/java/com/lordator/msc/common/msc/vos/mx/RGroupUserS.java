/*
 * Relation row between a GroupS on the main side and a UserS on the sub side, holding that
 * member's group card: display name, remark, role, sex, phone, email and a message-shield flag.
 * Its strings start empty, groupRole starts at ROLE_MEMBER and sex at Gender.MAN's code. shield
 * has no initialiser and stays null until set.
 */
package com.lordator.msc.common.msc.vos.mx;

import java.sql.Types;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.RelateData;
import com.lordator.msc.common.msc.enums.Gender;
import com.lordator.msc.common.msc.vos.UserS;

@Table(explain = "群与用户的关系", enginName = "INNODB", 
	indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class RGroupUserS extends RelateData {

	private static final long serialVersionUID = -867552507523553483L;
	
	/** 该群中用户的昵称 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "群名片昵称")
	public String realName = "";
	
	/** 该群中用户的备注 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "群备注")
	public String remark = "";
	
	/** 该群中用户的角色：成员、管理员、群主*/
	@FieldType(type = Types.INTEGER, explain = "群角色")
	public Integer groupRole = ROLE_MEMBER;
	
	/** 该群中用户的群名片性别 */
	@FieldType(type = Types.INTEGER, explain = "群名片性别")
	public Integer sex = Gender.MAN.getCode();
	
	/** 该群中用户的群名片电话号码 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "群名片的电话号码")
	public String telphone = "";
	
	/** 该群中用户的群名片邮件地址 */
	@FieldType(length = 255, type = Types.VARCHAR, explain = "群名片的邮件地址")
	public String email = "";
	
	/** 开启或关闭消息免打扰 */
	@FieldType(type = Types.INTEGER, explain = "开启或关闭消息免打扰")
	public Integer shield;
	
	/*成员*/
	public static final int ROLE_MEMBER = 0;
	/*管理员*/
	public static final int ROLE_MANAGER = 1;
	/*群主*/
	public static final int ROLE_CREATOR = 2;
	
	/** 消息屏蔽 0未屏蔽,1已屏蔽 */
	public static final int SHIELD_OPEN = 0;
	/**
	 * shield should hold one of these two codes, but it starts null, so readers must handle a null
	 * shield apart from SHIELD_OPEN. groupRole holds a ROLE_ code from 0 (member) to 2 (creator).
	 */
	public static final int SHIELD_CLOSED = 1;
	
	@Override
	public Class<GroupS> getMainClass() {
		return GroupS.class;
	}

	@Override
	public Class<UserS> getSubClass() {
		return UserS.class;
	}
	
	
}
