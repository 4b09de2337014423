package com.lordator.file.common;

import com.lordator.file.common.impl.IFileRecver;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.file.segment.IntRangeSet;

import java.io.File;

/** 接收文件的参数 */
public class RecvParam {
	/**
	 * Values for EventType. Its default of 0 means the kind is unknown.
	 */
	public static final int EVENT_TYPE_UNKNOW_TRAN = 0;
	public static final int EVENT_TYPE_P2P_TRAN = 1;
	public static final int EVENT_TYPE_LEAVEL_TRAN = 2;
	public static final int EVENT_TYPE_TEMPGROUP_TRAN = 3;

	/**
	 * Field name is capitalised as used elsewhere; renaming it breaks its callers.
	 */
	public int EventType = 0;
	/** 发起者的Id **/
	public Long fromId;
	/** 发送的目标Id(如果是部落，则为GroupId) **/
	public Long[] targetId;

	/** 文件类型 **/
	public int typeId = 0;

	/** 接收文件的保存路径 （完整格式） **/
	public File file;
	/** 接收文件开始的地点 **/
	public long canelSeek = 0;

	/** 文件名 (用于创建接收的文件) **/
	public String fileName;

	/**
	 * (通讯时)文件的唯一标识 ，非本地的。(保证fromId相同情况下的唯一性) (新文件 就是本次session
	 * 的文件标识,旧文件 持久化的时间戳) 由发送方产生
	 **/
	public Long fileID;

	/** 验证码( 可用于匹配业务性，例如：可用"timestamp+随机数"这种方式标识一个任务(断点续传时用到)) **/
	public Long checkCode;

	/** 文件大小 **/
	public long allBytes;
	/** 已传输的片数（切分片） **/
	public int splitCount = 0;
	/** 文件分片后的大小 **/
	public int segSize = 50 * 1024;

	/** 未传输的index **/
	public IntRangeSet index = new IntRangeSet();

	/** 回调接口 **/
	public IFileTranHandler handler;

	/** 本实例 **/
	public IFileRecver recver;

	/** is accept **/
	public EAccType type;

	public String localaddress = "0.0.0.0/-1";
	public String nataddress = "0.0.0.0/-1";

	/**
	 * 是否得到对方用户的内网地址
	 */
	public boolean isCanP2p = false;
	/** 自己的nat类型 **/
	public int nattype = -1;

	/**
	 * 大文件传送的唯一标示
	 */
	public long tranFileSessionID = 0;


}
