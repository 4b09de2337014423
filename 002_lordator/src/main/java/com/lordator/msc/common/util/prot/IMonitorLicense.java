/*
 * Holds the codes to fetch, upload and delete license data. Each command sits at an odd offset
 * from HEAD, with its response one higher.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IMonitorLicense </p>
 * 
 * 
 * <p> Description </p>
 * 客户端与服务器License接口相关的协议定义接口类
 * 
 */
public interface IMonitorLicense extends IMonitorCommon {

	/**
	 * Commands use offsets 1 to 6, while the returned-value parameters sit far off at 9001 to
	 * 9003, leaving room for more commands between them.
	 */
	public static final int HEAD = 10350000;
	/**
	 * 获取License结果
	 */
	public static final int CMD_GET_LICENSE_REUSLT = HEAD + 1;

	/**
	 * 获取License结果
	 */
	public static final int RESP_LICENSE = HEAD + 2;

	/**
	 * 上传License信息
	 */
	public static final int CMD_UPDATE_LICENSE_COMMIT = HEAD + 3;
	/**
	 * 上传License信息响应
	 */
	public static final int RESP_UPDATE_LICENSE_COMMIT = HEAD + 4;
	/**
	 * 删除License信息
	 */
	public static final int CMD_DELETE_LICENSE_COMMIT = HEAD + 5;
	/**
	 * 删除License信息响应
	 */
	public static final int RESP_DELETE_LICENSE_COMMIT = HEAD + 6;
	/**
	 * 返回的License个数
	 */
	public static final int PARM_LICENSE_HAVE = HEAD + 9001;
	/**
	 * 返回的License信息
	 */
	public static final int PARM_LICENSE_VALUE = HEAD + 9002;
	/**
	 * 返回的LicenseHard信息
	 */
	public static final int PARM_HARD_VALUE = HEAD + 9003;
	
}
