/*
 * Numbers the per-user power checks in groups that advance by four from P_HEAD. Each group holds a
 * command, its response at plus one, then two parameter keys; for example, 2011070501–2011070504
 * for the net-disk power.
 */
package com.lordator.msc.common.util.prot;

/**
 * 用户的权限项
 * 
 * 列表方式存储：
 * Map<String, VData> map_charge
 * 放在用户VData的属性里
 *
 */
public interface IPowersCMD 
{
	public static final int P_HEAD = 2011070500;
	
	// 网盘权限 0 或 1
	public static final int CMD_HAS_NET_DISK = 2011070501;
	public static final int RESP_HAS_NET_DISK = 2011070502;
	public static final int PRM_NO_NET_DISK = 2011070503;
	public static final int PRM_MAX_NET_DISK = 2011070504;
	
	// 发送短信权限 0 或 1 
	public static final int CMD_HAS_SEND_SM = 2011070505;
	public static final int RESP_HAS_SEND_SM = 2011070506;
	public static final int PRM_NO_SEND_SM = 2011070507;
	public static final int PRM_MAX_SEND_SM = 2011070508;
	
	// 发送传真权限 0 或 1
	public static final int CMD_HAS_SEND_FAX = 2011070509;
	public static final int RESP_HAS_SEND_FAX = 2011070510;
	public static final int PRM_NO_SEND_FAX = 2011070511;
	public static final int PRM_MAX_SEND_FAX = 2011070512;
	
	// 组权限 0 或 1
	public static final int CMD_HAS_GROUP = 2011070513;
	public static final int RESP_HAS_GROUP = 2011070514;
	public static final int PRM_NO_GROUP = 2011070515;
	public static final int PRM_MAX_GROUP = 2011070516;
	
	// 广播权限 0 或 1
	public static final int CMD_HAS_BROADCAST = 2011070517;
	public static final int RESP_HAS_BROADCAST = 2011070518;
	public static final int PRM_NO_BROADCAST = 2011070519;
	public static final int PRM_MAX_BROADCAST = 2011070520;
	
	// 离线文件权限 0 或 1
	public static final int CMD_HAS_OFFLINE_FILE = 2011070521;
	public static final int RESP_HAS_OFFLINE_FILE = 2011070522;
	/**
	 * In this group the third and fourth slots (2011070523, 2011070524) use RESP_ names. They sit
	 * in the same positions as the PRM_NO and PRM_MAX keys of the other groups.
	 */
	public static final int RESP_NO_OFFLINE_FILE = 2011070523;
	public static final int RESP_MAX_OFFLINE_FILE = 2011070524;
	
	// 远程桌面连接权限 0 ,1 , 2 ,3  4
	public static final int CMD_HAS_TELNET = 2011070525;
	public static final int RESP_HAS_TELNET = 2011070526;
	/**
	 * The last group stops after three codes and has no maximum key, so the table ends at
	 * 2011070527.
	 */
	public static final int PRM_NO_TELNET = 2011070527;
}
