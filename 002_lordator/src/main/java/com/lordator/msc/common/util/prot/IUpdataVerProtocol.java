package com.lordator.msc.common.util.prot;

/**
 * 网络版更新协议
 */
public interface IUpdataVerProtocol {
	/** 命令头2010060100 **/
	public final static int BASE_HEAD = 2010060100;
	
	/** 提交会议片版本2010060101 **/
	public final static int CMD_COMMIT_MSC_VERSION=2010060101;
	/** 提交会议片版本命令返回2010060102 **/
	public final static int RESP_COMMIT_MSC_VERSION=2010060102;
	/** 更新会议片数据2010060103 **/
	public final static int PRM_IDATA_MSC_VERSION = 2010060103;
	/** 获取最新版本号 2010060104 **/ 
	public final static int CMD_GET_NEW_MSC_VERSION = 2010060104;
	/** 获取最新版本返回命令 2010060105 **/
	public final static int RESP_GET_NEW_MSC_VERSION =2010060105;
	/** 帮助更新服务器与客户端命令 2010060106 **/
	public final static int CMD_HELP_UPDATE_SERV_CLIENT_VER =2010060106;
	/** 帮助更新服务器与客户端命令返回2010060107 **/
	public final static int RESP_HELP_UPDATA_SERV_CLIENT_VER =2010060107;
	/** 参数：服务器命令返回后，客户端返回给服务器的状态值2010060106 **/
	public final static int PRM_INT_VERSION_STATUS=2010060106;
	/** 公司名称2010060108 **/
	public final static int PRM_STR_CORP_NAME = 2010060108;
	/** 返回结果2010060109 **/
	public final static int PRM_INT_RESULT=2010060109;
}
