/*
 * Presents a user known through a ServerSyncThread as an IDataIO. Writes are wrapped in a new pack
 * and sent over the sync thread's connection. Reads always fail, address and UUID are null and
 * isClosed is always false. close removes the user from the IUserDomain found in the context.
 */
package com.lordator.p2pcommon.p2pServer.common.sync;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.IDataIOHandler;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.server.ServContext;
import com.lordator.p2pcommon.p2pServer.common.interfaces.IUserDomain;
import com.lordator.vos.io.IOAddressS;
import com.lordator.vos.p2pServer.ServUser;

/**
 * Stand-in connection for a user held by another server; packs written here
 * are wrapped and sent through the sync thread.
 */
public final class UserDataIO implements IDataIO
{
	private ServUser			user		= null;
	private ServerSyncThread	sync		= null;
	private ServContext			context		= null;
	
	protected UserDataIO(ServUser user, ServerSyncThread sync, ServContext context)
	{
		this.user = user;
		this.sync = sync;
		this.context = context;
	}
	
	@Override
	public boolean close()
	{
		IUserDomain domain = this.context.getObject(IUserDomain.class);
		// The user is removed by its user key and device type, using the domain taken from the
		// context.
		domain.doRemoveUser(this.user.userKey, this.user.nDevType);
		return true;
	}
	@Override
	public IOAddressS getAddress()
	{
		return null;
	}
	@Override
	public Long getUUID()
	{
		return null;
	}
	@Override
	public boolean isClosed()
	{
		return false;
	}
	@Override
	public boolean readData(AbstractDataPack dataPack)
	{
		return false;
	}
	@Override
	public boolean readData(AbstractDataPack dataPack, long wait)
	{
		return false;
	}
	@Override
	public void setDataIOHandle(IDataIOHandler handle)
	{
	}
	@Override
	public boolean writeData(AbstractDataPack dataPack)
	{
		if(dataPack == null)
		{
			return false;
		}
		else
		{
			// The wrapper is built from the original's bytes, so the id read next is the
			// original's, before setPackID overwrites it.
			AbstractDataPack pack = new AbstractDataPack();
			
			pack.setBytes(dataPack.toBytes());
			int packID = pack.getPackID();
			
			// keep the original pack id and the target user's time key inside the wrapper
			pack.setPackID(2013061209);
			pack.putInt(2013061215, packID);
			pack.putLong(2013061221, this.user.timeKey);
			// Gives false when the sync thread has no open connection or the write fails.
			return this.sync.sendPack(pack);
		}
	}
}
