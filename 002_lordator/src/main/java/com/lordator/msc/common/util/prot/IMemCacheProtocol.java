package com.lordator.msc.common.util.prot;

/**
 * 内存缓存服务协议
 * 
 * 
 * 
 */
public interface IMemCacheProtocol {
	
	/**
	 * 内存对象协议头
	 */
	public static final int BASE_HEAD = 2012081800;
	/**
	 * 获取内存数据协议
	 */
	public static final int CMD_GET_MEM_DATA = BASE_HEAD + 1;
	/**
	 * 获取内存数据响应
	 */
	public static final int RESP_GET_MEM_DATA = BASE_HEAD + 2;
	/**
	 * 增加内存数据协议
	 */
	public static final int CMD_ADD_MEM_DATA = BASE_HEAD + 3;
	/**
	 * 增加内存数据响应
	 */
	public static final int RESP_ADD_MEM_DATA = BASE_HEAD + 4;
	/**
	 * 删除内存数据协议
	 */
	public static final int CMD_DEL_MEM_DATA = BASE_HEAD + 5;
	/**
	 * 删除内存数据响应
	 */
	public static final int RESP_DEL_MEM_DATA = BASE_HEAD + 6;
	/**
	 * 修改内存数据协议
	 */
	public static final int CMD_UPD_MEM_DATA = BASE_HEAD + 7;
	/**
	 * 修改内存数据响应
	 */
	public static final int RESP_UPD_MEM_DATA = BASE_HEAD + 8;
	/**
	 * 查询内存key
	 */
	public static final int PRM_STR_MEM_KEY = BASE_HEAD + 9;
	/**
	 * 查询内存数据
	 */
	public static final int PRM_MEM_DATA = BASE_HEAD + 10;
	/**
	 * 内存自动到期时间
	 */
	public static final int PRM_LONG_MILLSECOND = BASE_HEAD + 11;
	
}
