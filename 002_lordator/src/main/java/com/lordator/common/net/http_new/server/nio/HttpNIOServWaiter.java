/*
 * Accepts TCP connections through an NIO server and turns each connection's incoming bytes into
 * packs for a server task link. Each accepted node gets this object as its listener. On its first
 * read, the node gets a data IO that is created lazily and stored on the node under the key
 * "dataio". Each complete pack decoded from that IO goes to taskLink.onTask together with the
 * shared ServContext. startService either merges this waiter's task link into a server already
 * registered for the address, or creates, starts and registers a new server. A task link must be
 * set through setServTaskLink before addTask or addTaskLink is called.
 */
package com.lordator.common.net.http_new.server.nio;

import com.lordator.common.net.io.factory.SecureTcpHandleFactory;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.io.ITcpHandleFactory;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.IPackTaskHandler;
import com.lordator.common.net.server.ServContext;
import com.lordator.common.net.server.ServWaiter;
import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;
import com.lordator.p2pcommon.net.newnio.interfaces.INIOTcpServerListener;
import com.lordator.p2pcommon.net.newnio.Object.tcpserver.TcpServer;
import com.lordator.p2pcommon.net.newnio.io.BaseNodeDataIO;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.net.InetSocketAddress;

public class HttpNIOServWaiter implements ServWaiter, INIONodeListener, INIOTcpServerListener
{
	private TcpServer		server			= null;
	private ServerTaskLink	taskLink		= null;
	private boolean			logEnabled		= false;
	/**
	 * Used to create each connection's handle; the constructor replaces it only when given a
	 * non-null factory.
	 */
	private ITcpHandleFactory		handleFactory	= new SecureTcpHandleFactory();
	private ServContext		servContext		= null;
	/**
	 * One hour in milliseconds (3,600,000), applied to every accepted node; the setter ignores
	 * zero and negative values.
	 */
	private long			nioCloseTimeout	= 60 * 60 * 1000L;
	private boolean			reuseAddress	= false;

	public HttpNIOServWaiter()
	{
		this( null );
	}

	public HttpNIOServWaiter(
			ITcpHandleFactory handlex )
	{
		if (handlex != null)
			handleFactory = handlex;
	}

	@Override
	public void addTask(
			IPackTaskHandler taskHandel )
	{
		if (taskHandel != null)
			this.taskLink.addTask( taskHandel );
	}

	@Override
	public void addTaskLink(
			ServerTaskLink taskLink )
	{
		if (taskLink != null)
			this.taskLink.addTaskLink( taskLink );
	}

	public final synchronized void close()
	{
		if (server != null)
		{
			server.stop();
			// The server is stopped before its registry entry is removed, and the field is cleared
			// even when it was already null.
			NetHolder.removeTcpNIOServer( server.toString2() );
		}
		server = null;
	}

	public String getAddress()
	{
		// Without a running server this placeholder is returned, including after startService
		// attached to an existing server.
		return (server == null) ? "0.0.0.0/-1" : server.toString2();
	}

	@Override
	public ServContext getServContext()
	{
		return servContext;
	}

	@Override
	public ServerTaskLink getServTaskLink()
	{
		return taskLink;
	}

	public InetSocketAddress getSocketAddress()
	{
		return (server == null) ? null : server.getAddress();
	}

	@Override
	public boolean isLogEnabled()
	{
		return logEnabled;
	}

	@Override
	public void onAccept(
			INIONode oM )
	{
		if (logEnabled)
			L.info( "________________ onAccept  =  " + oM );
		// Registering here routes the node's onRead and onClosed events to this object.
		oM.addNodeListener( this );
		oM.setNIONodeCloseTimeout( nioCloseTimeout );
	}

	@Override
	public void onClosed(
			INIONode oM )
	{
		if (logEnabled)
			L.info( "______________ onClose  =  " + oM );
		// The data IO is null if the node closed before any data was read, because it is only
		// created in onRead. The task link is told before the IO is closed.
		IDataIO dataIO = (IDataIO) oM.getUserObject( "dataio" );
		if (taskLink != null)
			taskLink.onClose( dataIO );
		if (dataIO != null)
			dataIO.close();
	}

	@Override
	public void onError(
			Throwable e )
	{
		e.printStackTrace();
	}

	@Override
	public void onRead(
			INIONode oM,
			String site,
			byte[] bytes,
			int count,
			int index )
	{
		if (logEnabled)
			L.info( "_______________ onData  =  " + bytes.length );
		IDataIO dataIO = (IDataIO) oM.getUserObject( "dataio" );
		if (dataIO == null)
		{
			// The cast below requires format2HDataIO to return a BaseNodeDataIO, otherwise a
			// ClassCastException is thrown.
			dataIO = IOUtils.format2HDataIO( oM, handleFactory.createHandle() );
			oM.putUserObject( "dataio", dataIO );
		}
		((BaseNodeDataIO) dataIO).pushCacheData( bytes );
		boolean has;
		// Drains every complete pack buffered so far, one pack per readData call, and stops at the
		// first call that finds none. A new MPack each pass keeps tasks from sharing one pack.
		do
		{
			MPack pack = new MPack();
			has = dataIO.readData( pack );
			if (has)
			{
				if (taskLink != null)
					taskLink.onTask( dataIO, pack, servContext );
			}
		}
		while (has);
	}

	@Override
	public void setLogEnabled(
			boolean logEnabled )
	{
		this.logEnabled = logEnabled;
	}

	@Override
	public void setNIONodeCloseTimeout(
			long timeout )
	{
		// Only positive timeouts are taken.
		if (timeout > 0)
			nioCloseTimeout = timeout;
	}

	@Override
	public void setReuseAddress(
			boolean reuseAddress )
	{
		this.reuseAddress = reuseAddress;
	}

	@Override
	public void setServContext(
			final ServContext servContext )
	{
		if (servContext != null)
			this.servContext = servContext;
	}

	@Override
	public final void setServTaskLink(
			ServerTaskLink taskLink )
	{
		if (taskLink != null)
		{
			this.taskLink = taskLink;
			// Gives the task link a back-reference to this waiter.
			this.taskLink.setNIOServWaiter( this );
		}
	}

	@Override
	public boolean startService(
			String natAddress )
	{
		// Uses the registry's default selector count.
		return startService( natAddress, NetHolder.NIO_SELECTOR_COUNT );
	}

	@Override
	public boolean startService(
			String natAddress,
			int selectorCount )
	{
		boolean startOK = true;
		// When a server is already registered for the address, only the task link is merged into
		// it. This object's server stays null, so close does nothing for it.
		if (NetHolder.hasNIOServer( natAddress ))
		{
			NetHolder.getNIOServer( natAddress ).getServTaskLink().addTaskLink( taskLink );
			L.info( ":========= Installed Server TaskLinke AT [" + natAddress + "] BY Class [" + taskLink.getClass() + "] OK " );
		}
		else
		{
			// A null result means the server could not be created for the address, and
			// startService reports failure.
			server = TcpServer.createOnAddress( natAddress, reuseAddress );
			if (server == null)
				startOK = false;
			else
			{
				// The listener is set before start so that no accept event is missed.
				server.setListener( this );
				server.setSelectorCount( selectorCount );
				startOK = server.start();
				// The waiter is registered only after a successful start, so a failed start leaves
				// no registry entry.
				if (startOK)
					NetHolder.addNIOServWaiter( natAddress, this );
			}
		}
		return startOK;
	}
}
