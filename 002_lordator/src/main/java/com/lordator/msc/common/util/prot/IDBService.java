/*
 * Holds the codes for requests to a database service: heartbeat, select, update, insert, delete,
 * save, conditional delete, count, single-object select and max-code lookup. It also holds the
 * parameters those requests carry, such as a where string, class name, time keys, record list, key
 * and cache flag. Commands use the odd offsets 1 to 19 from BASE_HEAD, each response takes the
 * next even offset, and parameters take 21 to 29.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IDBService   </p>
 * 
 * 
 * <p> Description </p>
 * 数据库服务协议接口
 * 
 */
public interface IDBService {
	/**
	 * Every offset from 1 to 29 is used exactly once, so the next unused offset is 30. A new
	 * command at an odd offset with its response on the following even one keeps the existing
	 * pattern.
	 */
	public static final int BASE_HEAD = 2012080200;
	/**
	 * PING命令
	 */
	public static final int CMD_HEARTBEAT = BASE_HEAD + 1;
	/**
	 * PING命令响应
	 */
	public static final int RESP_HEARTBEAT = BASE_HEAD + 2;
	/**
	 * 查询命令
	 */
	public static final int CMD_SEL = BASE_HEAD + 3;
	/**
	 * 查询命令响应
	 */
	public static final int RESP_SEL = BASE_HEAD + 4;
	/**
	 * 修改命令
	 */
	public static final int CMD_UPD = BASE_HEAD + 5;
	/**
	 * 修改命令响应
	 */
	public static final int RESP_UPD = BASE_HEAD + 6;
	/**
	 * 插入命令
	 */
	public static final int CMD_INSERT = BASE_HEAD + 7;
	/**
	 * 插入命令响应
	 */
	public static final int RESP_INSERT = BASE_HEAD + 8;
	/**
	 * 删除命令
	 */
	public static final int CMD_DEL = BASE_HEAD + 9;
	/**
	 * 删除命令响应
	 */
	public static final int RESP_DEL = BASE_HEAD + 10;
	/**
	 * 保存命令
	 */
	public static final int CMD_SAVE = BASE_HEAD + 11;
	/**
	 * 保存命令响应
	 */
	public static final int RESP_SAVE = BASE_HEAD + 12;
	/**
	 * 批量删除命令
	 */
	public static final int CMD_DEL_WHERE = BASE_HEAD + 13;
	/**
	 * 批量删除命令响应
	 */
	public static final int RESP_DEL_WHERE = BASE_HEAD + 14;
	/**
	 * 获取数量命令
	 */
	public static final int CMD_GET_COUNT = BASE_HEAD + 15;
	/**
	 * 获取数量命令响应
	 */
	public static final int RESP_GET_COUNT = BASE_HEAD + 16;
	/**
	 * 获取对象命令
	 */
	public static final int CMD_SEL_OBJECT = BASE_HEAD + 17;
	/**
	 * 获取对象命令响应
	 */
	public static final int RESP_SEL_OBJECT = BASE_HEAD + 18;
	/**
	 * 获取最大CODE命令
	 */
	public static final int CMD_GET_MAX_CODE = BASE_HEAD + 19;
	/**
	 * 获取最大CODE命令响应
	 */
	public static final int RESP_GET_MAX_CODE = BASE_HEAD + 20;
	/**
	 * where查询字段
	 */
	public static final int PRM_STR_WHERE = BASE_HEAD + 21;
	/**
	 * 对象类名
	 */
	public static final int PRM_STR_CLASSNAME = BASE_HEAD + 22;
	/**
	 * 要更新的时间健
	 */
	public static final int PRM_ARR_TIMEKEY = BASE_HEAD + 23;
	/**
	 * 数据类对象列表
	 */
	public static final int PRM_LIST_VDATA = BASE_HEAD + 24;
	/**
	 * 主健
	 */
	public static final int PRM_LONG_DID = BASE_HEAD + 25;
	/**
	 * 是否缓存
	 */
	public static final int PRM_BOOL_CACHE = BASE_HEAD + 26;
	/**
	 * 返回的数据量
	 */
	public static final int PRM_INT_COUNT = BASE_HEAD + 27;
	/**
	 * 编码字段
	 */
	public static final int PRM_STR_CODE_NAME = BASE_HEAD + 28;
	/**
	 * 查询最新编码参数
	 */
	public static final int PRM_INT_NEW_CODE = BASE_HEAD + 29;
	
}
