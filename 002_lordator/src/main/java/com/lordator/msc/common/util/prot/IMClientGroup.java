package com.lordator.msc.common.util.prot;

/**
 * 客户端群操作协议
 * 
 * 
 * 
 */
public interface IMClientGroup extends IClientCommon {
	/**
	 * 群 协议头2012101900
	 */
	public static final int GROUP_HEAD = 2012101900;
	
	/**
	 * 解散群 
	 */
	public static final int CMD_DEL_GROUP = GROUP_HEAD + 3;
	/**
	 * 解散群相应
	 */
	public static final int RESP_DEL_GROUP = GROUP_HEAD + 4;
	
	/**
	 * 添加群用户
	 */
	public static final int CMD_ADD_USER_TO_GROUP = GROUP_HEAD + 11;
	/**
	 *添加群用户相应
	 */
	public static final int RESP_ADD_USER_TO_GROUP = GROUP_HEAD + 12;
	
	/**
	 * 删除群用户
	 */
	public static final int CMD_DEL_USER_FR_GROUP = GROUP_HEAD + 13;
	/**
	 * 删除群用户相应
	 */
	public static final int RESP_DEL_USER_FR_GROUP = GROUP_HEAD + 14;
	
	/**
	 * 设置管理员
	 */
	public static final int CMD_SET_GROUP_MANAGER = GROUP_HEAD + 15;
	/**
	 *设置管理员相应
	 */
	public static final int RESP_SET_GROUP_MANAGER = GROUP_HEAD + 16;
	/**
	 * 取消群管理员
	 */
	public static final int CMD_DEL_GROUP_MANAGER = GROUP_HEAD + 17;
	/**
	 *取消群管理员相应
	 */
	public static final int RESP_DEL_GROUP_MANAGER = GROUP_HEAD + 18;

	
}
