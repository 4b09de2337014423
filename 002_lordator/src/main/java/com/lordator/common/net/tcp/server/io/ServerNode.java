/*
 * Serves one connection on its own JavaThread. Each handle pass polls the stream with readData and
 * a timeout of 1, and passes any pack to onDataReceive. Once the stream is null or closed, the
 * pass calls onDisConnect and returns false. setDataIO should be called before startService.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.thread.JavaThread;

public abstract class ServerNode extends JavaThread
{
	private IDataIO dataIO;

	public ServerNode()
	{
		super();
	}

	@Override
	protected boolean handle() throws Throwable
	{
		boolean run = false;
		if (dataIO == null || dataIO.isClosed())
		{
			// onDisConnect runs on the pass that finds no usable stream.
			onDisConnect();
		} else
		{
			run = true;
			if (run)
			{
				AbstractDataPack pack = new AbstractDataPack();
				if (!dataIO.readData(pack, 1))
				{
					pack = null;
				}
				if (pack != null)
				{
					onDataReceive(pack);
				}
			}
		}
		return run;
	}

	protected abstract void onDataReceive(AbstractDataPack pack);

	protected abstract void onDisConnect();

	@Override
	protected boolean onErrorProcess(Throwable throwable) throws Throwable
	{
		throwable.printStackTrace();
		return super.onErrorProcess(throwable);
	}

	protected final void setDataIO(IDataIO dataIO)
	{
		this.dataIO = dataIO;
	}
	public boolean startService(){
		return tryStart();
	}

	public void stopService(){
		tryWaitStop();
	}

	public boolean isClosed(){
		// Reports false when no stream is attached.
		return dataIO==null?false:dataIO.isClosed();
	}
	
	public boolean notifyData(){
		if(dataIO == null){

		}
		return false;
	}

	public boolean writeData(AbstractDataPack pack)
	{
		// Returns false when no stream is attached, and otherwise returns the stream's result.
		return dataIO == null ? false : dataIO.writeData(pack);
	}
}
