/*
 * Holds the codes for server-to-server requests: fetching company records from a remote server,
 * syncing data between servers, helping another server update, web-triggered sync, news lists,
 * online users, department and staff lists, and company list queries. Each code is BASE_HEAD plus
 * an offset, and each response is its command plus one. Parity varies: the sync-data fetch uses 18
 * and 19, the help command 20 and 21, and later pairs start on odd or even offsets alike. PRM_
 * codes fill the offsets between these pairs and name the values each message carries.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IEmscMServProtocol   </p>
 * 
 * 
 * <p> Description </p>
 * 服务器远程访问服务协议和参数接口
 * 
 */
public interface IEmscMServProtocol {
	/**
	 * Offsets 1 to 46 are each used exactly once, but the constants below are not in numeric order
	 * (12 before 11, 26 and 25 before 22, 41 to 45 before 29 to 40). A new code should take offset
	 * 47 or higher. These compile-time constants are copied into every class that compares against
	 * them, so those classes must be rebuilt after a change.
	 */
	public static final int BASE_HEAD = 2012032800;
	/**
	 * 远程服务器同步命令
	 */
	public static final int CMD_GET_REMOTE_CORP_INFOS = BASE_HEAD + 1;
	/**
	 * 远程服务器同步响应
	 */
	public static final int RESP_GET_REMOTE_CORP_INFOS = BASE_HEAD + 2;
	/**
	 * 相互同步远程服务器的数据同步命令
	 */
	public static final int CMD_SYN_DATA = BASE_HEAD + 3;
	/**
	 * 相互同步远程服务器的数据同步响应
	 */
	public static final int RESP_SYN_DATA = BASE_HEAD + 4;
	/**
	 * 数据同步时间
	 */
	public static final int PRM_STR_SYN_DATE_TIME = BASE_HEAD + 5;
	/**
	 * 企业名字和企业名编码参数
	 */
	public static final int PRM_STR_COPR_NAME_CODE = BASE_HEAD + 6;
	/**
	 * 企业硬件KEY参数
	 */
	public static final int PRM_STR_CORP_HARD_KEY = BASE_HEAD + 7;
	/**
	 * 企业注册码
	 */
	public static final int PRM_STR_CORP_LINSENS = BASE_HEAD + 8;
	/**
	 * 企业信息
	 */
	public static final int PRM_IDATA_CORP_INFOS = BASE_HEAD + 9;
	/**
	 * 企业信息
	 */
	public static final int PRM_LIST_CORP_INFOS = BASE_HEAD + 10;
	/**
	 * 同步部门列表
	 */
	public static final int PRM_LIST_SYN_DEPTS = BASE_HEAD + 12;
	/**
	 * 同步部门列表
	 */
	public static final int PRM_IDATA_SYN_DEPTS = BASE_HEAD + 11;
	/**
	 * 同步部门人员列表
	 */
	public static final int PRM_LIST_SYN_RDEPTSUSERS = BASE_HEAD + 14;
	/**
	 * 同步部门人员列表
	 */
	public static final int PRM_IDATA_SYN_RDEPTSUSERS = BASE_HEAD + 13;
	
	/**
	 * 同步部门人员列表
	 */
	public static final int PRM_LIST_SYN_USERS = BASE_HEAD + 16;
	/**
	 * 同步部门人员列表
	 */
	public static final int PRM_IDATA_SYN_USERS = BASE_HEAD + 15;
	/**
	 * 同步数据二进制数据
	 */
	public static final int PRM_BYTEARR_SYN_DATA = BASE_HEAD + 17;
	/**
	 * 更新同步数据传前通知命令
	 */
	public static final int CMD_GET_SYN_DATA = BASE_HEAD + 18;
	/**
	 * 更新同步数据消息响应
	 */
	public static final int RESP_GET_SYN_DATA = BASE_HEAD + 19;
	/**
	 * 帮助服务器更新同步数据数据命令
	 */
	public static final int CMD_HELP_SYN_DATA = BASE_HEAD + 20;
	/**
	 * 帮助服务器更新同步数据数据响应
	 */
	public static final int RESP_HELP_SYN_DATA = BASE_HEAD + 21;
	/**
	 * 更新或者插入通讯录时，网页通知数据同步命令
	 */
	public static final int CMD_WEB_NOTIFY_SYN_DATA = BASE_HEAD + 23;
	/**
	 * 更新或者插入通讯录时，网页通知数据同步响应
	 */
	public static final int RESP_WEB_NOTIFY_SYN_DATA = BASE_HEAD + 24;
	/**
	 * 网页通知同步数据地址
	 */
	public static final int PRM_STR_SYN_DATA_ADDR = BASE_HEAD + 26;
	/**
	 * 网页通知客开KEY参数
	 */
	public static final int PRM_LONG_CORP_TKEY = BASE_HEAD + 25;
	/**
	 * 数据同步时间
	 */
	public static final int PRM_LONG_SYN_DATETIME = BASE_HEAD + 22;
	/**
	 * 获取新闻列表命令
	 */
	public static final int CMD_HELP_GET_NEWS_LIST = BASE_HEAD + 27;
	/**
	 * 获取新闻列表响应
	 */
	public static final int RESP_HELP_GET_NEWS_LIST = BASE_HEAD + 28;
	/**
	 * 查看企业在线人员命令
	 */
	public static final int CMD_ACTIVE_PEOPLES = BASE_HEAD + 41;
	/**
	 * 查看企业在线人员响应
	 */
	public static final int RESP_ACTIVE_PEOPLES = BASE_HEAD + 42;
	/**
	 * 查看企业的部门和人员信息命令
	 */
	public static final int CMD_GET_DEPTS_INFO = BASE_HEAD + 44;
	/**
	 * 查看企业的部门和人员信息响应
	 */
	public static final int RESP_GET_DEPTS_INFO = BASE_HEAD + 45;
	/**
	 * 查看所有的企业信息命令
	 */
	public static final int CMD_GET_REMOTE_CORP_INFO_LIST = BASE_HEAD + 29;
	/**
	 * 查看所有的企业信息响应
	 */
	public static final int RESP_GET_REMOTE_CORP_INFO_LIST = BASE_HEAD + 30;
	/**
	 * 省份参数
	 */
	public static final int PRM_STR_PROVINEC = BASE_HEAD + 31;
	/**
	 * 城市参数
	 */
	public static final int PRM_STR_CITY = BASE_HEAD + 32;
	/**
	 * 地区参数
	 */
	public static final int PRM_STR_AREA = BASE_HEAD + 33;
	/**
	 * 企业名字参数
	 */
	public static final int PRM_STR_CORP_NAME = BASE_HEAD + 34;
	/**
	 * 行业参数
	 */
	public static final int PRM_STR_TRADE = BASE_HEAD + 35;
	/**
	 * 子行业参数
	 */
	public static final int PRM_STR_TRADE_SUB = BASE_HEAD + 36;
	/**
	 * 查看企业列表命令参数
	 */
	public static final int PRM_OBJECT_CORY_LIST = BASE_HEAD + 37;
	/**
	 * 查看企业列表命令参数
	 */
	public static final int PRM_INT_TYPE = BASE_HEAD + 38;
	/**
	 * 向导模拟器最近开始命令 
	 */
	public static final int PRM_STR_STRAT_DATE = BASE_HEAD + 39;
	/**
	 * 向导模拟器最近开始结束
	 */
	public static final int PRM_STR_END_DATE = BASE_HEAD + 40;
	/**
	 * 返回部门人员信息
	 */
	public static final int PRM_OBJECT_MINU_LIST = BASE_HEAD + 43;
	/**
	 * 查询条件参数
	 */
	public static final int PRM_VIEWCORP_INFRO_LIST = BASE_HEAD + 46;
	
}
