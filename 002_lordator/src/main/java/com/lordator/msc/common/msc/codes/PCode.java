package com.lordator.msc.common.msc.codes;

/**
 * 这个接口描述的主要是跟系统管理相关的代码
 */
public interface PCode {

	// //////////////////////////////////用户相关///////////////////////////////含组,角色
		
	// ////////////////////////////////////部门组织
	/** 请求获取根部门列表 */
	public static final String C_DEPT = "1101";

	/** 请求部门下子级部门信息 */
	public static final String C_DEPTSET = "1103";

	/** 请求部门下用户信息 */
	public static final String C_DEPT_USER = "1102";

	/**请求所有部门下用户信息*/
	public static final String C_DEPTSET_USER = "1104";
	

	
	////////////////////////////////////////   角色///////////////////
	/** 角色获取权限*/
	public static final String C_POWER="1401";
	
	/**角色获取角色信息*/
	public static final String C_ROLE="1402";
	/** 请求用户角色*/
	public static final String C_USER_ROLE  = "1403";
	/**角色对角色权限赋值*/
	public static final String C_ROLE_TO_ROLE="1404";
	
	///////////////////////////////////文件管理///////////////////
	/**请求创建组间共享*/
	public static final String C_GROUP_SHARE = "2011";
	//////////////////////////////////////获取文件内所有人员与组的列表//////////
	/**获取人员列表*/
	public static final String C_ALL_USER = "1201";
	
	/**获取所有文件列表*/
	public static final String C_ALL_RECORD = "1203";

	/**获取用户上传的文件列表*/
	public static final String C_OWNER_RECORD = "1202";
	
	/** 获取组列表信息*/
	public static final String C_GROUP = "1204";
	
	//////////////////////////////////////////// 聊天消息和代码//////////////
	////////////////////////////////////////////////发送消息////////////////
	/**发送给某人、组消息。（用户点击确定时消息提交的类）*/
	public static final String C_OWNER_S_MSG = "1601";
	
	//////////////////////////////////////////////广播///////////////////
	/**发送广播*/
	public static final String C_BROAD_CAST = "1501";
	/**系统通知*/
	public static final String C_SYSTEM_NOTICE = "1502";
	/**请求发送短信*/
	public static final String C_SHORT_MSG = "1503";
	
	// /////////////////////////发送传真/////////////////////////////////////////待传真接口//////////////////////
	/**请求所有待发送的传真*/
	public static final String C_ALL_WAIT_FAX = "1703";
	/**请求用户发送传真*/
	public static final String C_OWNER_SEND_FAX = "1702";
	/**请求用户待发送的传真*/
	public static final String C_OWNER_WAIT_FAX = "1701";
	/**请求所有发送的传真*/
	public static final String C_ALL_SEND_FAX = "1704";
	
	////////////////////////////////////发送信息明细//////////////////////////
	/**请求发送的明细*/
	public static final String C_ALL_DETAIL = "1801";
	/**请求发送的类型*/
	public static final String C_ALL_TYPE = "1802";
	////////////////跟系统信息有关的请求///系统启动，修改的明细
	/**系统授权参数设置*/
	public static final String  C_LICENSE = "1901";
	/** 系统更新检查 */
	public static final String C_UPDATE = "1902";
	/**		系统版本初始化 */
	public static final String C_INIT_DATA = "1903";

	/**		系统启动/停止 */
	public static final String C_CRTL_SERVER = "1904";
	//////////////////////////////////////////////////////////////////
	/**图片上传*/
	public static final String C_IMG_CHANGE  = "2001";
	/**搜索群或者好友组*/
	public static final String C_SEACH_USER_GROUPS = "2009";
	/**创建组*/
	public static final String C_CREATE_GROUP = "2002";
	/**请求发送消息*/
	public static final  String C_TELNET = "2006";
	/**客户端直接发送消息*/
	public static final String C_UCLIENT_S_MSG ="2007";
	/**客户端广播消息*/
	public static final String C_UCLIENT_BROADCAST = "2008";
	/**离线文件获取*/
	public static final String C_LEAVE_FIEL = "2005";
	/**网络硬盘任务获取*/
	public static final String C_NET_DISK = "2004";
	/** 请求传真*/
	public static final String C_SEND_FAX = "2003";
	
	/**文件发送通知*/
	public static final String	C_FILE_NOTICE = "2010";
	
	/*** 会议控制指令 */
	public static final String	C_MEETING_ADMIN = "2012";
}
