/*
 * Holds one login's resources in two indexes that share the same ServRes objects: one by resource
 * key and one by time key. putServRes and both removeServRes methods keep the two indexes in step.
 * It tracks the highest lastSynTime stored, so a sync can ask only for newer entries, and
 * getSynResource selects entries newer than a given time. run removes timed-out entries once the
 * 20000 ms handle is over; every other public method is synchronized on the instance.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.common.net.server.ServContext;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IResDomain;
import com.lordator.vos.JBox;
import com.lordator.vos.p2pServer.ServRes;

import java.util.List;

public class ServResDomain implements IResDomain
{
	private final static Long DEFAULT_TIMEOUT = 20000l;
	
	private TimeOutHandle timeOut = null;
	private Long lastSynTime = null;
	
	protected ServContext context = null;
	
	/**
	 * Both indexes must hold the same set of resources, or a lookup by key and a lookup by time
	 * key could disagree.
	 */
	private JBox<String, ServRes>	resByKey = null;
	private JBox<Long, ServRes>		resByTime = null;
	
	public ServResDomain(ServContext context)
	{
		this.context = context;
		this.resByTime = new JBox<Long, ServRes>();
		this.resByKey = new JBox<String, ServRes>();
		this.timeOut = new TimeOutHandle(DEFAULT_TIMEOUT);
	}
	
	/**
	 * Only moves forward. With a current value of 50, a resource at 40 leaves it at 50 and one at
	 * 70 sets it to 70. A null resource changes nothing.
	 */
	private synchronized void updateLastSynTime(ServRes res)
	{
		if(res != null)
		{
			if(this.lastSynTime == null)
			{
				this.lastSynTime = res.lastSynTime;
			}
			else
			{
				if(res.lastSynTime > this.lastSynTime)
				{
					this.lastSynTime = res.lastSynTime;
				}
			}
		}
	}
	@Override
	public synchronized List<ServRes> getItemsAll()
	{
		// Listing and expiry both walk the time-keyed index.
		return this.resByTime.getItemsAll();
	}
	
	@Override
	public synchronized Long getLastSynTime()
	{
		return this.lastSynTime;
	}
	
	@Override
	public synchronized ServRes getServRes(Long timeKey)
	{
		if(timeKey != null)
		{
			return this.resByTime.getItem(timeKey);
		}
		else
		{
			return null;
		}
	}
	@Override
	public synchronized ServRes getServRes(String resKey)
	{
		if(resKey != null && resKey.trim().length()>0)
		{
			return this.resByKey.getItem(resKey);
		}
		else
		{
			return null;
		}
	}
	
	@Override
	public synchronized Long getSynResource(Long lastSynTime, List<ServRes> out)
	{
		Long maxSynTime = null;
		if(out != null)
		{
			for(ServRes res : this.getItemsAll())
			{
				if(res != null)
				{
					// A null or negative lastSynTime selects every resource. Example: with
					// lastSynTime 100 and resources at 90 and 120, only the one at 120 is added,
					// and the method returns 120.
					if(lastSynTime == null || lastSynTime < 0l || res.lastSynTime > lastSynTime)
					{
						out.add(res);
					}
					
					if(maxSynTime == null)
					{
						maxSynTime = res.lastSynTime;
					}
					else
					{
						if(res.lastSynTime > maxSynTime)
						{
							maxSynTime = res.lastSynTime;
						}
					}
				}
			}
		}
		// The maximum is taken over all resources, not only those added. The result is null when
		// out is null or the domain is empty.
		return maxSynTime;
	}
	
	@Override
	public synchronized void putServRes(ServRes res)
	{
		// Resources without a usable resKey are ignored.
		if(res != null && res.resKey != null && res.resKey.trim().length()>0)
		{
			ServRes old = this.resByKey.getItem(res.resKey);
			// When the key is already stored under a different time key, the old time entry is
			// removed first so the time index keeps no entry for the replaced resource.
			if(old != null && old.timeKey != null && !old.timeKey.equals(res.timeKey))
			{
				this.resByTime.removeItem(old.timeKey);
			}
			this.resByTime.putItem(res.timeKey, res);
			this.resByKey.putItem(res.resKey, res);
			
			this.updateLastSynTime(res);
		}
	}
	
	@Override
	public synchronized ServRes removeServRes(Long timeKey)
	{
		if(timeKey == null)
		{
			return null;
		}
		else
		{
			ServRes res = this.resByTime.removeItem(timeKey);
			if(res == null)
			{
				return null;
			}
			else
			{
				this.resByKey.removeItem(res.resKey);
				return res;
			}
		}
	}
	@Override
	public synchronized ServRes removeServRes(String resKey)
	{
		if(resKey == null || resKey.trim().length()<1)
		{
			return null;
		}
		else
		{
			ServRes res = this.resByKey.removeItem(resKey);
			if(res == null)
			{
				return null;
			}
			else
			{
				this.resByTime.removeItem(res.timeKey);
				return res;
			}
		}
	}
	
	/**
	 * Not synchronized itself; each getItemsAll and removeServRes call takes the lock separately.
	 */
	@Override
	public void run()
	{
		if(this.timeOut.isTimeOver())
		{
			for(ServRes res : this.getItemsAll())
			{
				if(res != null)
				{
					if(res.isTimeOut())
					{
						this.removeServRes(res.timeKey);
					}
				}
			}
			
			this.timeOut.commit();
		}
	}
}
