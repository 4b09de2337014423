package com.lordator.file.common;

import com.lordator.file.common.impl.IFileSender;
import com.lordator.file.file.IFileTranHandler;

import java.io.File;

/**
 * Sender-side counterpart of RecvParam. Fields marked *accept** are the ones the receiver relies
 * on when deciding to accept or resume.
 */
public class SendParam {

	/** 发起者的Id **/
	public Long fromID;
	/** 发送的目标Id(如果是部落，则为GroupId) **/
	public Long[] targetID;

	/** 断点续传的起始位置 **/
	public long canelSeek = 0;

	/** 由发送方指定的文件类型(用于接收方分类处理) *accept** **/
	public int fileType = 0;

	/** 要发送的文件 **/
	public File file;
	/** 文件的 标志(持久化的时间戳,非随机数)，发现和上次的不相同，重新创建 *accept** **/
	public Long fileID;
	/** 文件分片后的大小 *accept** **/
	public int segSize = 50 * 1024;
	/** 总字节大小 *accept** **/
	public long allbytes;
	/** 回调接口 **/
	public IFileTranHandler handler;
	/** 本实例 **/
	public IFileSender sendCtrl;

	/** 是否为离线文件 **/
	public boolean isLeave = false;

	public String localAddress = "0.0.0.0/-1";
	public String natAddress = "0.0.0.0/-1";
	/**
	 * 是否可以P2P传输
	 */
	public boolean isCanP2P = false;
	/** 自己的nat类型 **/
	public int natType = -1;

	/**
	 * Defaults to 0 until a transfer session is assigned.
	 */
	public long tranFileSessionID = 0;


}
