package com.lordator.newfile.p2p.tran.interfaces;

/**
 * 类描述:文件协议 信息
 */
public interface ProtocolConstants
{

	/**
	 * 协议基数
	 */
	public final static int BASE_HEAD = 2012112800;

	// 接收文件信息定义
	// ===========================================================

	/**
	 * 准备接收文件或者目录 发送方-》接收方<br>
	 * PRM_LONG_FILE_SIZE = 文件的大小<br>
	 * PRM_STR_DIR_NAME = 接收方创建的目录的名字
	 */
	public final static int CMD_RESUME_SEEK = BASE_HEAD + 1;
	/**
	 * 准备接收文件或者目录 返回给发送方 <br>
	 * PRM_INT_RECV_MAX_FILE_BUFF_SIZE = 内存文件的发送大小，若不大于 0 则按 1024 处理
	 */
	public final static int RESP_RESUME_SEEK = BASE_HEAD + 2;

	/**
	 * 准备接收 文件数据
	 */
	public final static int CMD_FILE_DATA = BASE_HEAD + 3;
	/**
	 * 方法文件数据回应
	 */
	public final static int RESP_FILE_DATA = BASE_HEAD + 4;

	/**
	 * 接收文件数据成功
	 */
	public final static int CMD_FILE_RECV_DATA_OK = BASE_HEAD + 5;
	/**
	 * 接收 文件数据成功 回应
	 */
	public final static int RESP_FILE_RECV_DATA_OK = BASE_HEAD + 6;

	/**
	 * 文件传输完成
	 */
	public final static int CMD_FILE_FINISH = BASE_HEAD + 7;
	/**
	 * 文件传输完成回应
	 */
	public final static int RESP_FILE_FINISH = BASE_HEAD + 8;

	/**
	 * 目录发送完成
	 */
	public final static int CMD_DIR_FINISH = BASE_HEAD + 9;
	/**
	 * 目录发送结束 回应
	 */
	public final static int RESP_DIR_FINISH = BASE_HEAD + 10;

	/**
	 * 批量文件的传送
	 */
	public final static int CMD_FILE_BACTH_INFO = BASE_HEAD + 11;
	/**
	 * 批量文件的传送 回应
	 */
	public final static int RESP_FILE_BACTH_INFO = BASE_HEAD + 12;

	/**
	 * 接收方准备 文件或者目录
	 */
	public final static int CMD_READY_DIR_FILE = BASE_HEAD + 13;
	/**
	 * 接收方创建目录
	 */
	public final static int RESP_CREATE_DIR = BASE_HEAD + 14;
	/**
	 * 接收方创建 文件
	 */
	public final static int RESP_CREATE_FILE = BASE_HEAD + 15;

	// ===========================================================

	// PACK 属性值定义
	// ===========================================================
	/**
	 * 恢复文件
	 */
	public final static int PRM_LONG_RESUME_SEEK = BASE_HEAD + 16;

	/**
	 * 字节数据文件
	 */
	public final static int PRM_BYTE_ARRAY_FILE_DATA = BASE_HEAD + 17;
	/**
	 * 批量发送文件 个数
	 */
	public final static int PRM_INT_BACTH_MAX_NUMBER = BASE_HEAD + 18;
	/**
	 * 文件长度
	 */
	public final static int PRM_LONG_FILE_SIZE = BASE_HEAD + 19;
	/**
	 * 文件数据大小
	 */
	public final static int PRM_INT_FILE_DATA_SIZE = BASE_HEAD + 20;
	/**
	 * ID
	 */
	public final static int PRM_LONG_RESUME_ID = BASE_HEAD + 21;
	/**
	 * 文件数据移动
	 */
	public final static int PRM_LONG_FILE_SEEK = BASE_HEAD + 22;
	/**
	 * 批量文件中的第一个 文件的 位置
	 */
	public final static int PRM_LONG_FLE_FIRST_SEEK = BASE_HEAD + 23;

	/**
	 * 目录也文件名字 ，根据回复来
	 */
	public final static int PRM_STR_DIR_NAME = BASE_HEAD + 24;

	/**
	 * 是否为目录
	 */
	public final static int PRM_BOOL_DIRECTORY = BASE_HEAD + 25;

	/**
	 * 文件路径 或者 目录路径，相对根目录 相对路径
	 */
	public final static int PRM_STR_FILE_DIR_NAME = BASE_HEAD + 26;

	/**
	 * 接收端每次接收的最大大小
	 */
	public final static int PRM_INT_RECV_MAX_FILE_BUFF_SIZE = BASE_HEAD + 27;
	// ===========================================================

}
