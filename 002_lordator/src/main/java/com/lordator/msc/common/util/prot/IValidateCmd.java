package com.lordator.msc.common.util.prot;

/**
 * 处理服务器信息
 */
public interface IValidateCmd {
	/** 验证命令头2111053100 **/
	public final static int VALIDATE_HEAD = 2111053100;
	/** 验证输入输出流2111053101 **/
	public final static int CMD_VALIDATE_IO = 2111053101;
	/** 验证输入输出流返回2111053102 **/
	public final static int RESP_VALIDATE_IO = 2111053102;
	/** 验证序列号2111053103 **/
	public final static int CMD_VAL_LISENCE_KEY = 2111053103;
	/** 验证序列号返回2111053104 **/
	public final static int RESP_VAL_LISENCE_KEY = 2111053104;
	/** 发送服务器数据命令2111053105 **/
	public final static int CMD_SEND_SERVER_DATA = 2111053105;
	/** 发送服务器数据命令返回2111053106 **/
	public final static int RESP_SEND_SERVER_DATA = 2111053106;
	/** 序列号2111053107 **/
	public final static int PRM_LISENCE_KEY = 2111053107;
	/** 硬盘序列号2111053108 **/
	public final static int PRM_HARD_KEY = 2111053108;
	/** 用户数2111053109 **/
	public final static int PRM_DB_USER_COUNT = 2111053109;
	/** 在线用户数2111053110 **/
	public final static int CMD_ONLINE_USER_COUNT = 2111053110;
	/** 公司名称2111053111 **/
	public final static int CMD_CORP_NAME = 2111053111;
	/** 多个服务器命令2111053112 **/
	public final static int CMD_MANY_EMAIL = 2111053112;
}
