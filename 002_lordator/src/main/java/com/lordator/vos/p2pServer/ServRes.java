/*
 * Holds one resource from a packet: key, type, packet id, description and raw bytes. It also keeps
 * a last-update stamp that drives a timeout, 60 seconds by default.
 */
package com.lordator.vos.p2pServer;

import com.lordator.common.db.VData;

/**
 *<p>Title:ServRes.java </p> 
 *<p>Description: 保存包中的资源类型</p> 
 */
public class ServRes extends VData
{

	private static final long serialVersionUID57 = -2937951185822578321L;

	public String resKey = null;

	public int nType = 0;

	public int nPackID = 0;

	public String strDesc = null;

	public byte[] data = null;

	/** 最后更新时间的时间戳 */
	public Long lastSynTime = null;

	/** 超时时间(毫秒),为空或不大于0时不超时 */
	public Long timeout = 60 * 1000L;

	public ServRes()
	{
		timeKey = System.nanoTime();
		lastSynTime = System.currentTimeMillis();
	}

	/**
	 * Restarts the timeout window by setting lastSynTime to now. It is synchronized like
	 * isTimeOut, so the two calls never overlap.
	 */
	public synchronized void doUpdate()
	{
		lastSynTime = System.currentTimeMillis();
	}

	/**
	 * Returns true only when timeout is positive and the time since lastSynTime has reached it.
	 * For example, with 60000 and a last update 61000 ms ago the result is true. A negative gap,
	 * from a clock moved back, is clamped to 0 and never counts.
	 */
	public synchronized boolean isTimeOut()
	{
		boolean bTimeOut = false;
		if (timeout != null && timeout > 0L)
		{
			long diff = System.currentTimeMillis() - lastSynTime;
			diff = Math.max(diff, 0L);
			bTimeOut = (diff != 0 && diff >= timeout);
		}
		return bTimeOut;
	}

}
