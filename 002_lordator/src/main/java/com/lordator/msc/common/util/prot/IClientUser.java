/*
 * Holds the int codes that a client and server exchange for user operations: contact search,
 * profile and password updates, friend connection and status changes, head images, short messages,
 * faxes and department user lookups. Each CMD_ code is answered by the RESP_ or RSP_ code one
 * value above it. PRM_ codes name the parameters carried inside those messages. All values are
 * written as literals from 2011052400 to 2011052456 rather than derived from USER_HEAD, so a new
 * code must be checked by hand against the rest.
 */
package com.lordator.msc.common.util.prot;

/**
 * 客户端关于用户信息操作的协议定义接口
 * 
 * 
 * 
 */
public interface IClientUser extends IClientCommon {
	/**
	 * 查询联系人命令 IDATA_USER
	 */
	public static final int CMD_SEARCH_ONLINE_USER = 2011052401;
	/**
	 * 查询联系人响应  RESP_USER  IDATA_RESPUSER
	 */
	public static final int RESP_SEARCH_ONLINE_USER = 2011052402;
	/**
	 * 用户信息 USER_HEAD  IDATA_USER
	 */
	public static final int USER_HEAD = 2011052400;
	
	/**
	 * 更改用户信息 IDATA_USER
	 */
	public static final int CMD_UPDATE_USER = 2011052405;
	/**
	 * 更改用户信息响应 
	 */
	public static final int RESP_UPDATE_USER = 2011052406;
	
	
	/**
	 * 更新好友连接命令 IDATA_CONNECTIONS
	 */
	public static final int CMD_UPDATE_CONNECTION = 2011052407;
	/**
	 * 更新好友连接响应 
	 */
	public static final int RESP_UPDATE_CONNECTION = 2011052408;
	
	/**
	 * Status update pairs with RESP_UPDATE_STATUS one value higher, and up to 2011052420 every
	 * command is odd with its response on the next even value.
	 */
	public static final int CMD_UPDATE_STATUS = 2011052409;
	public static final int RESP_UPDATE_STATUS = 2011052410;
	public static final int CMD_CUSTOMER_IMG = 2011052411;
	public static final int RESP_CUSTOMER_IMG = 2011052412;
	public static final int CMD_SEND_SHORT_MSG = 2011052413;
	public static final int RESP_SEND_SHORT_MSG = 2011052414;
	public static final int CMD_SEND_FAX = 2011052415;
	public static final int RESP_SEND_FAX = 2011052416;
	public static final int CMD_FAX_SEARCH = 2011052417;
	public static final int RESP_FAX_SEARCH = 2011052418;
	public static final int CMD_FAX_RESV_BORDERCAST = 2011052419;
	public static final int RESP_FAX_RESV_BORDERCAST = 2011052420;
	/**
	 * Values 2011052421 to 2011052432 are parameter codes for image, paging, connection and fax
	 * messages, not commands.
	 */
	public static final int PRM_CUSTOMER_IMG = 2011052421;
	public static final int PRM_IMG_NAME = 2011052422;
	public static final int PRM_PAGE_INDEX = 2011052423;
	public static final int PRM_CONNECTIONS = 2011052424;
	public static final int SEND_FAX_DATA = 2011052425;
	public static final int PRM_FAX_PIC = 2011052426;
	public static final int PRM_FAX_DATA = 2011052427;
	public static final int PRM_FAX_START_DATE = 2011052428;
	public static final int PRM_FAX_END_DATE = 2011052429;
	public static final int PRM_FAX_DOC = 2011052430;
	public static final int PRM_FAX_SUFFIX = 2011052431;
	public static final int PRM_FAX_VIRTUALNUM = 2011052432;
	/**
	 * The department user request at 2011052433 is answered at 2011052434 by the constant spelled
	 * RSP_ rather than RESP_.
	 */
	public static final int CMD_REQ_DEPT_USER = 2011052433;
	public static final int RSP_REQ_DEPT_USER = 2011052434;
	public static final int PRM_REQ_DEPT_NAME = 2011052435;
	public static final int PRM_RSP_DEPT_USER = 2011052436;
	public static final int PRM_SEARCH_USERS = 2011052437;
	public static final int PRM_COND_USER_CODE = 2011052438;
	public static final int PRM_COND_USER_NAME = 2011052439;
	public static final int PRM_DEPT_KEYWORDS = 2011052440;
	public static final int PRM_SHORT_MSG_TARGETS = 2011052441;
	public static final int PRM_SHORT_MSG_CONTENT = 2011052442;
	public static final int PRM_SHORT_MSG_VALUE = 2011052443;
	/**
	 * Here the command takes the even value 2011052444 and its response the odd 2011052445, so
	 * parity does not tell a command from a response in this interface; only the plus-one pairing
	 * holds.
	 */
	public static final int CMD_GET_FRIEND_HEAD_IMG = 2011052444;
	public static final int RESP_GET_FRIEND_HEAD_IMG = 2011052445;
	public static final int PRM_LIST_IDATA_FRIEND_IMG = 2011052446;
	public static final int PRM_BOOL_SAME_CUSTOMER_IMG = 2011052447;
	public static final int PRM_STR_STEP_INFO = 2011052448;
	public static final int PRM_BOOL_NEXT_PAGE = 2011052449;
	public static final int PRM_BOOL_PRIV_PAGE = 2011052450;
	public static final int CMD_GET_FRIEND_HEAD_NEW_IMG = 2011052451;
	public static final int RESP_GET_FRIEND_HEAD_NEW_IMG = 2011052452;
	public static final int CMD_UPDATE_PWD = 2011052453;
	public static final int RESP_UPDATE_PWD = 2011052454;
	public static final int PRM_LONG_USERKEY = 2011052455;
	public static final int PRM_STR_PWD = 2011052456;
	
}
