/*
 * Keeps one TCP link to another server and mirrors that server's users and resources into local
 * domains registered under the login key the server returns. getConnection connects and logs in on
 * demand. A successful login installs fresh domains and runs the user sync and resource sync in
 * parallel. handle, called by the thread, sends a heartbeat and reruns both syncs every 10000 ms,
 * or sleeps 10000 ms when no link can be made. getUsers, sendPack and UserDataIO share this
 * connection; release stops the thread, closes the link and removes the domains.
 */
package com.lordator.p2pcommon.p2pServer.common.sync;

import com.lordator.common.concurrent.SynTask;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.p2pcommon.p2pServer.common.domain.ServResDomain;
import com.lordator.p2pcommon.p2pServer.common.domain.ServUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteResDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IRemoteUserDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IResDomain;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServResHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IServUserHandle;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.SBox;
import com.lordator.vos.p2pServer.ServRes;
import com.lordator.vos.p2pServer.ServUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 服务器之间同步通道
 */
public class ServerSyncThread extends JavaThread
{
	/**
	 * Only getConnection assigns it, under the instance lock, and only when it is null or closed.
	 */
	private IDataIO				connection			= null;
	private String				serverAddress		= null;
	private TimeOutHandle		heartbeatTimeOut	= null;
	private ServContext			context				= null;
	private TimeOutHandle		resyncTimeOut		= null;
	/**
	 * Set by each successful login. Every domain lookup in this class uses it, so a login must
	 * succeed before syncUsers, syncResources or getUsers can find a domain.
	 */
	private String				loginKey			= null;
	/**
	 * Time keys queued by addPendingTimeKeys; syncUsers drains them on each pass and reports them
	 * as deleted.
	 */
	private SBox<Long>			pendingTimeKeys		= null;
	
	public ServerSyncThread(String serverAddress, ServContext context)
	{
		this.serverAddress = serverAddress;
		this.context = context;
		this.heartbeatTimeOut = new TimeOutHandle(10000l);
		this.resyncTimeOut = new TimeOutHandle(10000l);
		this.pendingTimeKeys = new SBox<Long>();
	}
	
	private synchronized IDataIO getConnection()
	{
		IDataIO res = null;
		// A failed login closes the new connection and returns null, so handle sleeps and tries
		// again on its next call.
		if(this.connection == null || this.connection.isClosed())
		{
			this.connection = IOUtils.getTcpInstance(this.serverAddress);
			if(this.connection == null)
			{
				L.info(":========= ServSyn conn = " + this.serverAddress + ", Error!");
			}
			else
			{
				if(!this.login(this.connection))
				{
					this.connection.close();
					this.connection = null;
				}
				else
				{
					res = this.connection;
					// The first sync runs inside the synchronized getConnection, so getUsers and
					// isConnectionClosed block until both syncs finish.
					this.runSync(res);
				}
			}
		}
		else
		{
			res = this.connection;
		}
		return res;
	}
	private void runSync(final IDataIO io)
	{
		// Both syncs run as one SynTask; await blocks until both have returned.
		SynTask task = new SynTask();
		task.addRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				syncUsers(io);
			}
		});
		
		task.addRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				syncResources(io);
			}
		});
		
		task.await();
	}
	private void syncResources(final IDataIO io)
	{
		if(io == null || io.isClosed())
		{
			return;
		}
		else
		{
			IRemoteResDomain remote = this.context.getObject(IRemoteResDomain.class);
			IResDomain domain = remote.getResDomain(this.loginKey);
			
			// Each request follows the same pattern: attach a SynLock, write the pack, then
			// waitLock for the reply. A failed write or wait ends the sync without changing the
			// domain.
			SynLock lock = IOUtils.createSynLock(io);
			MPack pack = new MPack();
			pack.setPackID(2013061222);
			pack.setSynLock(lock);
			
			// The domain's last sync time is sent only when it exists. A fresh domain has none, so
			// the first sync after a login carries no time.
			Long lastSynTime = domain.getLastSynTime();
			if(lastSynTime != null)
			{
				pack.putLong(2013061219, lastSynTime);
			}
			if(!io.writeData(pack))
			{
				return;
			}
			if(!lock.waitLock())
			{
				return;
			}
			pack = (MPack) lock.getValue();
			List<ServRes> items = pack.getObjectList(2013061224, this.context.getServResClass());
			if(items != null && !items.isEmpty())
			{
				for(ServRes res : items)
				{
					if(res != null)
					{
						// The resources are stored before the handler is called, so the handler
						// sees them in the domain.
						domain.putServRes(res);
					}
				}

				IServResHandle handle = this.context.getServResHandle();
				if(handle != null)
				{
					handle.onServResHandle(items);
				}
			}
			L.info("SynRes OK  size = "+(items == null ? 0 : items.size()));
		}
	}
	private void sendHeartbeat(IDataIO io)
	{
		if(io == null || io.isClosed())
		{
			return;
		}
		else
		{
			MPack pack = new MPack();
			pack.setPackID(2013061207);
			io.writeData(pack);
		}
	}
	
	private void syncUsers(final IDataIO io)
	{
		if(io == null || io.isClosed())
		{
			return;
		}
		else
		{
			IRemoteUserDomain remote = this.context.getObject(IRemoteUserDomain.class);
			IUserDomain domain = remote.getUserDomain(this.loginKey);
			
			SynLock lock = IOUtils.createSynLock(io);
			MPack pack = new MPack();
			pack.setPackID(2013061203);
			pack.setSynLock(lock);
			
			Long lastSynTime = domain.getLastSynTime();
			if(lastSynTime != null)
			{
				pack.putLong(2013061219, lastSynTime);
			}
			if(!io.writeData(pack))
			{
				return;
			}
			if(!lock.waitLock())
			{
				return;
			}
			pack = (MPack) lock.getValue();
			List<ServUser> items = pack.getObjectList(2013061214, this.context.getServUserClass());
			

			IServUserHandle userHandle = this.context.getServUserHandle();
			int addN, delN, updN;
			// The pending keys are taken in one call, so keys added during this pass wait for the
			// next one.
			List<Long> delTimeKeys = this.pendingTimeKeys.clear();
			delN = delTimeKeys.size();
			
			if(delTimeKeys != null && !delTimeKeys.isEmpty())
			{
				domain.onRemoveUserTimeKey(delTimeKeys);
			}
			
			SBox<Long> updTimeKeys = new SBox<Long>();
			SBox<Long> addTimeKeys = new SBox<Long>();
			if(items == null || items.isEmpty())
			{
				addN = 0;
				updN = 0;
			}
			else
			{
				addN = 0;
				// newly added users leave the list; the rest are updates
				for(Iterator<? extends ServUser> it = items.iterator();it.hasNext();)
				{
					ServUser user = it.next();
					if(user != null)
					{
						UserDataIO ref = new UserDataIO(user, this, this.context);
						// A true result marks a new user. It leaves items, so items ends up
						// holding only updates, and its time key is dropped from the delete list.
						// Example: 5 users with 2 new gives addN 2 and updN 3.
						if(domain.onAddUser(user, ref))
						{
							it.remove();
							delTimeKeys.remove(user.timeKey);
							addTimeKeys.addItem(user.timeKey);
							addN++;
						}
						else
						{
							updTimeKeys.addItem(user.timeKey);
						}
					}
				}
				
				if(!items.isEmpty())
				{
					updN = items.size();
					domain.onUpdServUserList(items);
				}
				else
				{
					updN = 0;
				}
			}

			StringBuffer res = new StringBuffer();
			res.append("Syn Finish add ( ").append(addN).append(" ) upd ( ").append(updN).append(" ) del ( ").append(delN).append(" ) ");
			
			if(userHandle != null)
			{
				// The handler is given adds, then updates, then deletes.
				userHandle.onAddServUser(addTimeKeys.getItemAll(), this.context);
				userHandle.onUpdateServUser(updTimeKeys.getItemAll(), this.context);
				userHandle.onDeleteServUser(delTimeKeys, this.context);
			}

			L.info(res);
		}
	}
	private boolean login(IDataIO io)
	{
		boolean res = false;
		if(io != null && !io.isClosed())
		{
			SynLock lock = IOUtils.createSynLock(io);
			MPack pack = new MPack();
			pack.setPackID(2013061201);
			pack.setSynLock(lock);
			
			if(io.writeData(pack))
			{
				if(lock.waitLock())
				{
					MPack re = (MPack) lock.getValue();
					if(re.getSuccess())
					{
						// The previous key is kept so domains registered under it can be removed
						// when the new key differs.
						String oldKey = this.loginKey;
						this.loginKey = re.getString(2013061213);
						L.info(":============ doLogin "+this.loginKey);
						
						// Every login creates fresh user and resource domains under the new login
						// key, replacing any held under that key and dropping those of the previous key.
						IRemoteUserDomain remote1 = this.context.getObject(IRemoteUserDomain.class);
						IRemoteResDomain remote2 = this.context.getObject(IRemoteResDomain.class);
						if(oldKey != null && !oldKey.equals(this.loginKey))
						{
							remote1.removeUserDomain(oldKey);
							remote2.removeResDomain(oldKey);
						}
						
						IUserDomain domain1 = new ServUserDomain(this.context);
						IResDomain domain2 = new ServResDomain(this.context);
						
						remote1.putUserDomain(this.loginKey, domain1);
						remote2.putResDomain(this.loginKey, domain2);
						res = true;
					}
				}
			}
		}
		return res;
	}
	@Override
	protected boolean handle() throws Throwable
	{
		IDataIO io = this.getConnection();
		if(io == null)
		{
			// Back-off before the next connection attempt.
			this.sleep(10000l);
		}
		else
		{

			// Heartbeat and resync run on separate 10000 ms handles.
			if(this.heartbeatTimeOut.isTimeOver())
			{
				this.sendHeartbeat(io);
				this.heartbeatTimeOut.commit();
			}
			if(this.resyncTimeOut.isTimeOver())
			{
				this.runSync(io);
				this.resyncTimeOut.commit();
			}
			
		}
		return true;
	}
	public void addPendingTimeKeys(List<Long> timeKeys)
	{
		if(timeKeys != null && !timeKeys.isEmpty())
		{
			this.pendingTimeKeys.addItem(timeKeys);
		}
	}
	/**
	 * Local users are returned as found, and the remote server is asked only when the local result
	 * is null or empty. Users in its reply are added to the domain. Every failure path returns an
	 * empty list, never null.
	 */
	public synchronized List<ServUser> getUsers(List<Long> timeKeys)
	{
		List<ServUser> res = null;
		if(timeKeys == null || timeKeys.isEmpty())
		{
			res = new ArrayList<ServUser>();
		}
		else
		{
			IRemoteUserDomain remote = this.context.getObject(IRemoteUserDomain.class);
			IUserDomain domain = remote.getUserDomain(this.loginKey);
			res = domain.getUser(timeKeys);
			if(res == null || res.isEmpty())
			{
				// not known locally, ask the remote server
				IDataIO io = this.getConnection();
				if(io == null || io.isClosed())
				{
					res = new ArrayList<ServUser>();
				}
				else
				{
					SynLock lock = IOUtils.createSynLock(io);
					MPack pack = new MPack();
					pack.setPackID(2013061211);
					pack.putLongList(2013061220, timeKeys);
					pack.setSynLock(lock);
					
					if(!io.writeData(pack))
					{
						res = new ArrayList<ServUser>();
					}
					else if(!lock.waitLock())
					{
						res = new ArrayList<ServUser>();
					}
					else
					{
						pack = (MPack) lock.getValue();
						if(!pack.getSuccess())
						{
							res = new ArrayList<ServUser>();
						}
						else
						{
							res = pack.getObjectList(2013061214, this.context.getServUserClass());
							if(res == null || res.isEmpty())
							{
								res = new ArrayList<ServUser>();
							}
							else
							{
								for(ServUser user : res)
								{
									if(user != null)
									{
										UserDataIO ref = new UserDataIO(user, this, this.context);
										domain.onAddUser(user, ref);
									}
								}
							}
						}
					}
				}
			}
		}
		
		return res;
	}
	public boolean release()
	{
		// The thread is stopped before the connection is closed, so handle does not reconnect in
		// between; the domains of the current login key are removed last.
		this.tryWaitStop();
		if(this.connection != null && !this.connection.isClosed())
		{
			this.connection.close();
		}

		IRemoteUserDomain remote = this.context.getObject(IRemoteUserDomain.class);
		remote.removeUserDomain(this.loginKey);
		
		IRemoteResDomain remote2 = this.context.getObject(IRemoteResDomain.class);
		remote2.removeResDomain(this.loginKey);
		
		return true;
	}
	public boolean sendPack(AbstractDataPack pack)
	{
		boolean res = false;
		if(pack != null)
		{
			// getConnection can reconnect, log in and run a full sync on the caller's thread
			// before the write.
			IDataIO io = this.getConnection();
			if(io == null || io.isClosed())
			{
				res = false;
			}
			else
			{
				res = io.writeData(pack);
			}
		}
		
		return res;
	}
	public synchronized boolean isConnectionClosed()
	{
		// A null connection counts as closed.
		return (this.connection == null) ? true : this.connection.isClosed();
	}
}
