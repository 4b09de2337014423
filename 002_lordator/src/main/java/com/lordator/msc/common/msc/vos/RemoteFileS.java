/*
 * Record of a transferred file, with a validity check and a multi-line text dump. It holds name,
 * group, uploader, upload time, size, session, download address, delete flag and type. Defaults
 * mark fields as unset: -1 for the Long ids and size, RFILE_TYPE_UNKNOW for the type, and a
 * placeholder address string.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.db.VData;
import com.lordator.utils.system.L;

import java.util.Date;

/**
 * 
 * 米讯远传文件
 */
public final class RemoteFileS extends VData
{
	public static final int RFILE_TYPE_UNKNOW = 0;
	public static final int RFILE_TYPE_GROUPSHARE = 1;
	public static final int RFILE_TYPE_NETDISK = 2;

	private static final long serialVersionUID = -854443138150824390L;

	// 文件名称
	public String filename = "";
	// 所在群组
	public Long groupID = -1L;
	// 上传人ID
	public Long ownID = -1L;
	// 上传时间 
	public Date upTime = new Date();
	// 文件大小
	public Long filelength = -1L;
	// 会话ID
	public Long sessionID = -1L;
	// 下载地址
	public String downLoadAddr = "127.0.0.1/-1";
	// 是否删除
	public Integer isDelete = 0;
	// 传输文件类型，RFILE_TYPE开头的
	public Integer nType = RFILE_TYPE_UNKNOW;
	
	/**
	 * Checks filename, nType, sessionID and downLoadAddr in that order and stops at the first
	 * failure, calling L.info with the field's name and returning false. A fresh object fails on
	 * the empty filename. With a filename set, it fails next on nType 0, then on sessionID -1.
	 * groupID, ownID and filelength are not checked.
	 */
	public boolean isCheckOK()
	{
		if ( (this.filename == null) || (this.filename.length() <= 0) )
		{
			L.info("filename is error.....");
			return false;
		}

		if ( (this.nType == null) || (this.nType == RFILE_TYPE_UNKNOW) )
		{
			L.info("nType is error.....");
			return false;
		}

		if ( (this.sessionID == null) || (this.sessionID <= 0) )
		{
			L.info("sessionID is error.....");
			return false;
		}

		if ( (this.downLoadAddr == null) || (this.downLoadAddr.length() <= 0) )
		{
			L.info("downLoadAddr is error.....");
			return false;
			}

		return true;
	}
	
	@Override
	public String toString()
	{
		// Puts each field on its own line, led by CRLF, between two header lines; timeKey comes
		// from VData, and nType is not printed.
		StringBuffer _buffer = new StringBuffer();

		_buffer.append("\r\n").append("---------------Group File Info---------------");
		_buffer.append("\r\n").append("timeKey          =  ").append(this.timeKey);
		_buffer.append("\r\n").append("filename         =  ").append(this.filename);
		_buffer.append("\r\n").append("groupID          =  ").append(this.groupID);
		_buffer.append("\r\n").append("ownID            =  ").append(this.ownID);
		_buffer.append("\r\n").append("upTime           =  ").append(this.upTime);
		_buffer.append("\r\n").append("filelength       =  ").append(this.filelength);
		_buffer.append("\r\n").append("sessionID        =  ").append(this.sessionID);
		_buffer.append("\r\n").append("downLoadAddr     =  ").append(this.downLoadAddr);
		_buffer.append("\r\n").append("isDelete         =  ").append(this.isDelete);
		_buffer.append("\r\n").append("\r\n").append("---------------Group File Info---------------");

		return _buffer.toString();
	}
}
