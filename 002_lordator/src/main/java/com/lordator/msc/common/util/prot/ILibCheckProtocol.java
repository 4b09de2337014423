package com.lordator.msc.common.util.prot;

/**
 * <p> ILibCheckProtocol   </p>
 * 
 * 
 * <p> Description </p>
 * 验证服务协议和参数接口
 * 
 */
public interface ILibCheckProtocol {
	/**
	 * Codes are BASE_HEAD plus 1 to 14. Commands are odd with the response on the next even value.
	 */
	public static final int BASE_HEAD = 2010010100;
	/**
	 * 验证库存信息
	 */
	public static final int CMD_CHECK_LIB_INFO = BASE_HEAD + 1;
	/**
	 * 验证库存信息响应
	 */
	public static final int RESP_CHECK_LIB_INFO = BASE_HEAD + 2;
	/**
	 * 库存信息参数
	 */
	public static final int PRM_IDATA_LIBINFO = BASE_HEAD + 3;
	/**
	 * MAC地址
	 */
	public static final int PRM_STR_MAC_ADDRESS = BASE_HEAD + 4;
	
	/**
	 * 增加系统操作信息
	 */
	public static final int CMD_ADD_LIB_INFO = BASE_HEAD + 5;
	/**
	 * 增加系统操作信息响应
	 */
	public static final int RESP_ADD_LIB_INFO = BASE_HEAD + 6;
	/**
	 * 修改库存信息
	 */
	public static final int CMD_UPD_LIB_INFO = BASE_HEAD + 7;
	/**
	 * 修改库存信息响应
	 */
	public static final int RESP_UDP_LIB_INFO = BASE_HEAD + 8;
	
	/**
	 * 删除系统操作信息
	 */
	public static final int CMD_DEL_LIB_INFO = BASE_HEAD + 9;
	/**
	 * 删除系统操作信息
	 */
	public static final int RESP_DEL_LIB_INFO = BASE_HEAD + 10;
	/**
	 * 查询系统操作信息
	 */
	public static final int CMD_SEL_ALL_LIB_INFO = BASE_HEAD + 11;
	/**
	 * 查询系统操作信息
	 */
	public static final int RESP_SEL_ALL_LIB_INFO = BASE_HEAD + 12;
	/**
	 * 查询系统操作信息
	 */
	public static final int CMD_SEL_LIB_INFO = BASE_HEAD + 13;
	/**
	 * 查询系统操作信息
	 */
	public static final int RESP_SEL_LIB_INFO = BASE_HEAD + 14;
	
}
