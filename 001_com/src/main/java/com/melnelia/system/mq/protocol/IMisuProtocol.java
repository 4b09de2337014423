/*
 * Integer ids for the message protocol. CMD_ and RESP_ values are pack ids, set with setPackID.
 * PRM_ values are keys for the values put inside a pack. Interface fields are implicitly public
 * static final, so these compile-time constants are copied into the classes that use them.
 * Changing a value therefore needs every user recompiled, or sender and receiver will disagree.
 * Each id is a base plus a small offset, which keeps every value near 2014060900 and well inside
 * int range.
 */
package com.melnelia.system.mq.protocol;

public interface IMisuProtocol {

	/**
	 * Both bases hold the same number, so parameter keys and pack ids overlap. For example,
	 * PRM_INT_USER_TYPE and CMD_ADDREGANALYSIS are both 2014060901. They stay apart only because
	 * one is used as a key inside a pack and the other as the pack's id.
	 */
	public int PARAM_HEAD     = 2014060900;
	public int BASE_HEAD      = 2014060900;
	

	/**
	 * Parameter offsets run from 1 to 17 with none repeated, though they are not listed in order.
	 * The infix names the value's type, for example MQUtils writes PRM_DOUBLE_MONEY with
	 * putDouble.
	 */
	public int PRM_INT_USER_TYPE           = PARAM_HEAD+1;
	public int PRM_OBJLIST_MSGLIST         = PARAM_HEAD+2;
	
	public int PRM_LONG_USER_KEY           = PARAM_HEAD+3;
	public int PRM_VDATA_USER              = PARAM_HEAD+5;
	public int PRM_LONG_INVITE_USER_KEY    = PARAM_HEAD+6;
	
	public int PRM_STR_PUSH_ANALYSIS_NAME  = PARAM_HEAD+8;
	
	public int PRM_LIST_SMS_MOBILE_PHONE   = PARAM_HEAD+9;
	public int PRM_STR_SMS_MESSAGE         = PARAM_HEAD+10;
	public int PRM_LIST_EMAIL_RECIPIENTS   = PARAM_HEAD+11;
	
	public int PRM_STR_EMAI_TITLE          = PARAM_HEAD+12;
	public int PRM_STR_EMAIL_MESSAGE       = PARAM_HEAD+13;
	public int PRM_LONG_TIMEKEY            = PARAM_HEAD+14;
	
	public int PRM_LIST_LONG_TIMEKEY       = PARAM_HEAD+15;
	
	public int PRM_STR_JSON_VALUE          = PARAM_HEAD+16;
	public int PRM_LIST_PUSH_TAGETLIST     = PARAM_HEAD+17;
	
	/**
	 * Offset 7 sits out of sequence here; a new parameter needs an offset not already taken, which
	 * is 18 or above.
	 */
	public int PRM_INT_PK_ID        = PARAM_HEAD+7;
	
	/**
	 * Offset 4, so PRM_DOUBLE_MONEY is 2014060904 and every money amount in MQUtils travels under
	 * this key.
	 */
	public int PRM_DOUBLE_MONEY            = PARAM_HEAD+4;
	
	// 发送消息通知
	public int CMD_MSG_NOTICE              = BASE_HEAD+3;
	/**
	 * Each command uses an odd offset and its response the next even one, for example
	 * CMD_MSG_NOTICE 2014060903 and RESP_MSG_NOTICE 2014060904. The pairs fill offsets 1 to 58
	 * without gaps.
	 */
	public int RESP_MSG_NOTICE             = BASE_HEAD+4;
	// 添加注册统计
	public int CMD_ADDREGANALYSIS          = BASE_HEAD+1;
	public int RESP_ADDREGANALYSIS         = BASE_HEAD+2;
	// 添加登录统计
	public int CMD_ADDLOGINANALYSIS        = BASE_HEAD+5;
	public int RESP_ADDLOGINANALYSIS       = BASE_HEAD+6;
	// 添加验收中的需求量统计
	public int CMD_ADDWAITAUDITANALYSIS_DEMAND   = BASE_HEAD+13;
	public int RESP_ADDWAITAUDITANALYSIS_DEMAND  = BASE_HEAD+14;
	// 年登录统计
	public int CMD_ADDLOGINYEARANALYSIS    = BASE_HEAD+7;
	public int RESP_ADDLOGINYEARANALYSIS   = BASE_HEAD+8;
	// 月登录统计
	public int CMD_ADDLOGINMONTHANALYSIS   = BASE_HEAD+9;
	public int RESP_ADDLOGINMONTHANALYSIS  = BASE_HEAD+10;
	// 日登录统计
	public int CMD_ADDLOGINDAYANALYSIS     = BASE_HEAD+11;
	public int RESP_ADDLOGINDAYANALYSIS    = BASE_HEAD+12;
	// 软件验收保证金统计
	public int CMD_ADDSOFTWAREPROJECT_CHECK     = BASE_HEAD+15;
	public int RESP_ADDSOFTWAREPROJECT_CHECK    = BASE_HEAD+16;
	// 软件保证金统计
	public int CMD_ADDSOFTWAREPROJECT_BOND      = BASE_HEAD+17;
	public int RESP_ADDSOFTWAREPROJECT_BOND     = BASE_HEAD+18;
	// 软件交易额统计
	public int CMD_ADDSOFTWAREPROJECT_TRANS     = BASE_HEAD+19;
	public int RESP_ADDSOFTWAREPROJECT_TRANS    = BASE_HEAD+20;
	// 人才服务保证金统计
	public int CMD_ADDTALENTSERVICE_BOND        = BASE_HEAD+21;
	public int RESP_ADDTALENTSERVICE_BOND       = BASE_HEAD+22;
	// 人才服务交易额统计
	public int CMD_ADDTALENTSERVICE_TRANS       = BASE_HEAD+23;
	public int RESP_ADDTALENTSERVICE_TRANS      = BASE_HEAD+24;
	
	// 注册用户通知
	public int CMD_REGISTER_USER_NOTIY          = BASE_HEAD+25;
	public int RESP_REGISTER_USER_NOTIY         = BASE_HEAD+26;
	// 更新用户通知
	public int CMD_MODIF_USER_NOTIY             = BASE_HEAD+27;
	public int RESP_MODIF_USER_NOTIY            = BASE_HEAD+28;
	// 移除用户通知
	public int CMD_DELETE_USER_NOTIY            = BASE_HEAD+29;
	public int RESP_DELETE_USER_NOTIY           = BASE_HEAD+30;
	// 公共push信息
	public int CMD_SEND_PUSH_MESSAGE            = BASE_HEAD+31;
	public int RESP_SEND_PUSH_MESSAGE           = BASE_HEAD+32;
	/**
	 * The SMS and email senders in MQUtils send these commands to their own queue, apart from the
	 * statistics queue.
	 */
	public int CMD_SEND_SMS_MESSAGE             = BASE_HEAD+33;
	public int RESP_SEND_SMS_MESSAGE            = BASE_HEAD+34;
	public int CMD_SEND_EMAIL_MESSAGE           = BASE_HEAD+35;
	public int RESP_SEND_EMAIL_MESSAGE          = BASE_HEAD+36;
	/**
	 * These two page-build commands carry no parameters; the pack id alone is the request.
	 */
	public int CMD_BUILD_MISU_INDEX_HTML        = BASE_HEAD+37;
	public int RESP_BUILD_MISU_INDEX_HTML       = BASE_HEAD+38;
	public int CMD_BUILD_SOFT_INDEX_HTML        = BASE_HEAD+39;
	public int RESP_BUILD_SOFT_INDEX_HTML       = BASE_HEAD+40;
	
	/**
	 * Each sync command is sent with a PRM_LONG_TIMEKEY value, except the picture sync, which
	 * carries PRM_LONG_USER_KEY.
	 */
	public int CMD_SYNC_MISU_PROJECT            = BASE_HEAD+41;
	public int RESP_SYNC_MISU_PROJECT           = BASE_HEAD+42;
	public int CMD_SYNC_SOFT_PRODUCT            = BASE_HEAD+43;
	public int RESP_SYNC_SOFT_PRODUCT           = BASE_HEAD+44;
	public int CMD_SYNC_SOFT_STORE              = BASE_HEAD+45;
	public int RESP_SYNC_SOFT_STORE             = BASE_HEAD+46;
	public int CMD_SYNC_MISU_PURCHASE           = BASE_HEAD+47;
	public int RESP_SYNC_MISU_PURCHASE          = BASE_HEAD+48;
	public int CMD_SYNC_MISU_SELL               = BASE_HEAD+49;
	public int RESP_SYNC_MISU_SELL              = BASE_HEAD+50;
	
	public int CMD_SYNC_MX_PICS                 = BASE_HEAD+51;
	public int RESP_SYNC_MX_PICS                = BASE_HEAD+52;
	public int CMD_SYNC_MSD_QUESTION            = BASE_HEAD+53;
	public int RESP_SYNC_MSD_QUESTION           = BASE_HEAD+54;
	public int CMD_SYNC_MSD_POST                = BASE_HEAD+55;
	public int RESP_SYNC_MSD_POST               = BASE_HEAD+56;
	
	/**
	 * The highest offset in use is 58, so the next free command and response pair starts at
	 * BASE_HEAD+59.
	 */
	public int CMD_BROADCASE_PUSH_MSG           = BASE_HEAD+57;
	public int RESP_BROADCASE_PUSH_MSG          = BASE_HEAD+58;
}
