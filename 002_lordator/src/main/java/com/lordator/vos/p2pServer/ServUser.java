/*
 * Describes a user on the server, with status, device and OS details and a client code. It also
 * wraps the user's data link, so callers write packets, close it and check for timeouts through
 * this object. Until setDataIO stores a link, writeData returns false and isClosed returns true.
 * lastSynTime is refreshed by doUpdate, but isTimeOut never reads it.
 */
package com.lordator.vos.p2pServer;

import com.lordator.common.db.VData;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.utils.net.IOUtils;

/**
 *<p>Title:ServUser.java </p> 
 *<p>Description: 用户信息</p> 
 */
public class ServUser extends VData
{

	private static final long serialVersionUID58 = -7314998240003350901L;

	/** 用户KEY */
	public Long userKey = null;

	/** 用户状态 */
	public Integer nStatus = null;

	/** 状态描述 */
	public String strDesc = null;

	/** 设备类型 */
	public Integer nDevType = null;

	/** 设备描述 */
	public String strDevTypeDesc = null;

	/** 操作系统类型 */
	public Integer nOsType = null;

	/** 操作系统描述 */
	public String strOsTypeDesc = null;

	/** 客户端code */
	public String code = null;

	/** 最后更新时间的时间戳 */
	public Long lastSynTime = null;

	public ServUser()
	{
		timeKey = System.nanoTime();
		lastSynTime = System.currentTimeMillis();
	}

	/** 数据链路 */
	private IDataIO dataIO = null;

	@Override
	public String toString()
	{
		// The labels nType and strTypeDesc stand for nDevType and strDevTypeDesc, so log text uses
		// those shorter names.
		return "ServUser [code=" + code + ", lastSynTime=" + lastSynTime + ", nOsType=" + nOsType + ", nStatus=" + nStatus + ", nType=" + nDevType + ", strDesc=" + strDesc
				+ ", strOsTypeDesc=" + strOsTypeDesc + ", strTypeDesc=" + strDevTypeDesc + ", userKey=" + userKey + "]";
	}

	/**
	 * A null link or one already closed is ignored, and the earlier link is kept. The earlier link
	 * is not closed when it is replaced.
	 */
	public void setDataIO(IDataIO dataIO)
	{
		if (dataIO != null)
		{
			if (!dataIO.isClosed())
			{
				this.dataIO = dataIO;
			}
		}
	}

	/**
	 * The field is not cleared here, so isClosed afterwards depends on the link reporting itself
	 * closed.
	 */
	public void close()
	{
		if (this.dataIO != null)
		{
			this.dataIO.close();
		}
	}

	public boolean isClosed()
	{
		return dataIO == null ? true : this.dataIO.isClosed();
	}

	/**
	 *<p>Description: 判断是否超时</p> 
	 * @param timeout
	 */
	public boolean isTimeOut(Long timeout)
	{
		// Passes the link unchanged. It is still null if setDataIO never stored one.
		return IOUtils.isRecverTimeOver(dataIO, timeout);
	}

	public boolean writeData(AbstractDataPack pack)
	{
		if (dataIO == null)
		{
			return false;
		}
		return dataIO.writeData(pack);
	}

	public synchronized void doUpdate()
	{
		lastSynTime = System.currentTimeMillis();
	}

}
