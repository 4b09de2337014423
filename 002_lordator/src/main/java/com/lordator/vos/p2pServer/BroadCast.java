/*
 * Carries one broadcast job: the packet, the target user keys, a handler for offline delivery and
 * a start time in milliseconds since the epoch.
 */
package com.lordator.vos.p2pServer;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IOfflinePackHandle;

import java.util.List;

/**
 *<p>Title:BroadCast.java </p> 
 *<p>Description: 广播模式</p> 
 */
public final class BroadCast extends VData
{

	private static final long serialVersionUID56 = 3117696676667980691L;
	/** 广播用户列表 */
	public List<Long> tagerList = null;
	/** 广播包 */
	public AbstractDataPack pack = null;
	/** 离线消息处理 */
	public IOfflinePackHandle offHandle = null;
	/** 开始时间 */
	public Long startTime = System.currentTimeMillis();

	/**
	 * The inherited timeKey comes from System.nanoTime(), a high-resolution counter that cannot be
	 * compared with startTime.
	 */
	public BroadCast()
	{
		timeKey = System.nanoTime();
	}

}
