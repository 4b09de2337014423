/*
 * Keeps one resource domain per login key in a JBox and answers resource lookups across all of
 * them. getServRes scans the domains in the order getItemsAll returns them and gives the first
 * non-null match. getWaitForRes repeats that scan in 100 ms steps until it finds a match or the
 * wait budget runs out. run is a periodic sweep: once the 20000 ms timeout handle is over, it
 * removes timed-out resources from every domain and then commits the handle.
 */
package com.lordator.p2pcommon.p2pServer.common.domain;

import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteResDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IResDomain;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.p2pServer.ServRes;

import java.util.List;

public final class ResDomainBox extends JBox<String, IResDomain> implements IRemoteResDomain
{
	/**
	 * Interval in milliseconds between expiry sweeps in run.
	 */
	private final static Long					DEFAULT_TIMEOUT	= 20000l;
	
	private TimeOutHandle						timeOut			= null;
	public ResDomainBox()
	{
		this.timeOut = new TimeOutHandle(DEFAULT_TIMEOUT);
	}
	
	@Override
	public IResDomain getResDomain(String loginKey)
	{
		// Null, empty or whitespace-only keys give null without touching the box.
		if(loginKey == null || loginKey.trim().length()<1)
		{
			return null;
		}
		else
		{
			return this.getItem(loginKey);
		}
	}
	@Override
	public synchronized ServRes getServRes(Long timeKey)
	{
		if(timeKey == null)
		{
			return null;
		}
		else
		{
			ServRes res;
			// A null or empty domain list gives null. If two domains hold the same key, the one
			// earlier in the list wins.
			List<IResDomain> items = this.getItemsAll();
			if(items != null && !items.isEmpty())
			{
				for(IResDomain item : items)
				{
					if(item != null)
					{
						res = item.getServRes(timeKey);
						if(res != null)
						{
							return res;
						}
					}
				}
			}
			return null;
		}
	}

	@Override
	public synchronized ServRes getServRes(String resKey)
	{
		if(resKey != null && resKey.trim().length()>0)
		{
			List<IResDomain> items = this.getItemsAll();
			if(items != null && !items.isEmpty())
			{
				ServRes res;
				for(IResDomain item : items)
				{
					if(item != null)
					{
						res = item.getServRes(resKey);
						if(res != null)
						{
							return res;
						}
					}
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}
	@Override
	public ServRes getWaitForRes(Long timeKey, Long waitTime)
	{
		if(timeKey == null)
		{
			return null;
		}
		else
		{
			ServRes res;
			// A zero or negative wait becomes a single lookup with no pause.
			if(waitTime > 0)
			{
				// poll every 100 ms until found or the wait time is used up
				for(int i=0;i<waitTime;i += 100)
				{
					// Example: waitTime 250 makes i take 0, 100 and 200, so there are at most
					// three lookups, with L.pauseTime(100) called after each miss.
					res = this.getServRes(timeKey);
					if(res == null)
					{
						L.pauseTime(100);
					}
					else
					{
						return res;
					}
				}
				return null;
			}
			else
			{
				return this.getServRes(timeKey);
			}
		}
	}
	@Override
	public ServRes getWaitForRes(String resKey, Long waitTime)
	{
		if(resKey == null || resKey.trim().length()<1)
		{
			return null;
		}
		else
		{
			// This overload has no waitTime > 0 branch, so with a wait of 0 or less the loop body
			// never runs and the result is null without any lookup.
			for(int i=0;i<waitTime;i += 100)
			{
				ServRes res = this.getServRes(resKey);
				if(res == null)
				{
					L.pauseTime(100);
				}
				else
				{
					return res;
				}
			}
			
			return null;
		}
	}
	@Override
	public void putResDomain(String loginKey, IResDomain resDomain)
	{
		// Blank keys and null domains are skipped, so the box never stores a null domain.
		if(loginKey != null && loginKey.trim().length()>0)
		{
			if(resDomain != null)
			{
				this.putItem(loginKey, resDomain);
			}
		}
	}
	
	@Override
	public IResDomain removeResDomain(String loginKey)
	{
		if(loginKey == null || loginKey.trim().length()<1)
		{
			return null;
		}
		else
		{
			return this.removeItem(loginKey);
		}
	}
	@Override
	public void run()
	{
		if(this.timeOut.isTimeOver())
		{
			List<IResDomain> items = this.getItemsAll();
			for(IResDomain item : items)
			{
				if(item != null)
				{
					List<ServRes> ress = item.getItemsAll();
					for(ServRes res : ress)
					{
						if(res != null)
						{
							if(res.isTimeOut())
							{
								// For a ServResDomain, removal by time key also drops the resource
								// from its key index.
								item.removeServRes(res.timeKey);
							}
						}
					}
				}
			}
			
			// Committed only after the whole sweep has finished.
			this.timeOut.commit();
		}
	}
}
