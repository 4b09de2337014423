/*
 * Records one administrator action: who acted, the key of the affected record, the kind of action,
 * the entity type it touched and when it happened. actType takes the ACT_TYPE codes and
 * actClassType takes the ACT_CLS_TYPE codes. Callers pass the class of the changed object to
 * setClsActTypeByClass rather than picking a code themselves.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;
import com.lordator.msc.common.msc.vos.mx.GroupS;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;

import java.util.Date;

/**
 * 管理员操作记录
 */
public final class AdminLogS extends VData
{

	private static final long	serialVersionUID			= -3188721217917572073L;
	//
	public static final int		ACT_TYPE_UNKNOW				= 0;
	/**
	 * Codes 1 to 3 go into actType for add, update and delete; ACT_TYPE_UNKNOW (0) covers anything
	 * else.
	 */
	public static final int		ACT_TYPE_ADD				= 1;
	public static final int		ACT_TYPE_UPD				= 2;
	public static final int		ACT_TYPE_DEL				= 3;

	//
	public static final int		ACT_CLS_TYPE_UNKNOW			= 0;
	/**
	 * Entity-type codes for actClassType, chosen by setClsActTypeByClass from the class of the
	 * changed object.
	 */
	public static final int		ACT_CLS_TYPE_COMPS				= 1;
	public static final int		ACT_CLS_TYPE_USERS				= 2;
	public static final int		ACT_CLS_TYPE_DETPS				= 3;
	public static final int		ACT_CLS_TYPE_DETP2USER			= 4;
	public static final int		ACT_CLS_TYPE_DETPSET2DETPSET	= 5;
	public static final int		ACT_CLS_TYPE_GroupS			= 6;
	public static final int		ACT_CLS_TYPE_GROUP2USER		= 7;
	public static final int		ACT_CLS_TYPE_POWERS				= 8;
	public static final int		ACT_CLS_TYPE_ROLES							= 9;
	public static final int		ACT_CLS_TYPE_ROLE2POWER		= 10;
	public static final int ACT_CLS_TYPE_USER2ROLE				= 11;


	public static final int ACT_CLS_TYPE_SYSTEM_NOTICE = 12;
	public static final int ACT_CLS_TYPE_UPDATE_MGR_INFO = 13;
	public static final int		ACT_CLS_TYPE_ROLE2RELAT			= 14; // 用户角色绑定
	public static final int ACT_CLS_TYPE_DAYLOGINS = 15; // 每天用户登录统计
	public static final int ACT_CLS_TYPE_MINUTEONLINES = 16; // 分钟在线统计

	/**
	 * 用户管理员 KEY
	 */
	public Long			adminKey	= 0L;

	/**
	 * 本次操作记录的关键字
	 */
	public Long				actKey		= 0L;

	/**
	 * ACT TYPE
	 */
	public Integer			actType		= 0;

	/**
	 * ACT CLASS TYPE
	 */
	public Integer			actClassType		= 0;

	/**
	 * ACT DATE TIME
	 */
	public Date				actDateTime	= new Date();

	/**
	 * Classes are compared with ==, so a subclass of a listed class falls through to
	 * ACT_CLS_TYPE_UNKNOW. For example, RoleS.class sets 9 and String.class sets 0.
	 */
	public void setClsActTypeByClass(Class<?> cls)
	{
		// A null class gets the same code as an unmapped one.
		if (cls == null)
		{
			actClassType = ACT_CLS_TYPE_UNKNOW;
		}
		else if (cls == UserS.class)
		{
			actClassType = ACT_CLS_TYPE_USERS;
		}
		else if (cls == DeptS.class)
		{
			actClassType = ACT_CLS_TYPE_DETPS;
		}
		else if (cls == RDeptUserS.class)
		{
			actClassType = ACT_CLS_TYPE_DETP2USER;
		}
		else if (cls == RDeptSetDeptS.class)
		{
			actClassType = ACT_CLS_TYPE_DETPSET2DETPSET;
		}
		else if (cls == GroupS.class)
		{
			actClassType = ACT_CLS_TYPE_GroupS;
		}
		else if (cls == RGroupUserS.class)
		{
			actClassType = ACT_CLS_TYPE_GROUP2USER;
		}
		else if (cls == PowerS.class)
		{
			actClassType = ACT_CLS_TYPE_POWERS;
		}
		else if (cls == RoleS.class)
		{
			actClassType = ACT_CLS_TYPE_ROLES;
		}
		else if (cls == RRolePowerS.class)
		{
			actClassType = ACT_CLS_TYPE_ROLE2POWER;
		}
		else if (cls == RUserRoleS.class)
		{
			actClassType = ACT_CLS_TYPE_USER2ROLE;
		}
		else if (cls == SystemNoticeS.class)
		{
			actClassType = ACT_CLS_TYPE_SYSTEM_NOTICE;
		}
		else if (cls == UpdateManagerInfo.class)
		{
			actClassType = ACT_CLS_TYPE_UPDATE_MGR_INFO;
		}
		else if (cls == RoleRelat.class)
		{
			actClassType = ACT_CLS_TYPE_ROLE2RELAT;
		}
		else if (cls == DayLoginS.class)
		{
			actClassType = ACT_CLS_TYPE_DAYLOGINS;
		}
		else if (cls == MinuteOnlineS.class)
		{
			actClassType = ACT_CLS_TYPE_MINUTEONLINES;
		}
		else
		{
			actClassType = ACT_CLS_TYPE_UNKNOW;
		}
	}

}
