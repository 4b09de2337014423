/*
 * Relation row linking two UserS records, with a prevent flag that starts at 0 and a remark that
 * starts empty. Unlike RTeamSUserS, it carries no @Table or @FieldType annotations.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.common.db.RelateData;
import com.lordator.msc.common.msc.vos.UserS;

/** 用户和用户关系类
 */
public class RUserSToUserS extends RelateData {

	private static final long serialVersionUID = -3308762590377155623L;
	
	/** 是否被阻止 */
	public Integer prevent = 0;
	
	/** 好友备注 */
	public String remark = "";

	@Override
	public Class<UserS> getMainClass() {
		return UserS.class;
	}

	@Override
	public Class<UserS> getSubClass() {
		return UserS.class;
	}
	
}
