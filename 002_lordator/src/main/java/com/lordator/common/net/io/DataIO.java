/*
 * Base class for a packet connection that runs on its own thread. Each handle() pass reads raw
 * bytes from an IByteIO, hands them to the subclass's parsePack, and tracks receive timeout, flow
 * rate and heartbeat. Parsed packs reach onFullMPack, which first completes a pending SynLock
 * whose id matches, then tries the data IO handler, and otherwise queues the pack for readData.
 * Writes go through the subclass's writePack while holding the object lock. refreshIO is a
 * request/response round trip: it sends a pack carrying a new lock and waits for the reply to
 * complete that lock.
 */
package com.lordator.common.net.io;

import com.java.system.SystemBootstrap;
import com.lordator.common.net.io.security.IOSecurity;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.common.thread.JavaThread;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.p2pcommon.net.code.TimeOutHandle;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.address.AddrConfigS;
import com.lordator.vos.io.IOAddressS;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public abstract class DataIO extends JavaThread implements IDataIO
{
	static
	{
		// Runs once, when the class loads, before any instance exists.
		SystemBootstrap.init() ;
	}

	private Long					uuid				= null;
	private IByteIO					byteIO				= null;
	/**
	 * Holds packs that no lock or handler took; readData pops from it.
	 */
	private IOPipe<AbstractDataPack>	packPipe			= null;

	private Long						recvLastTime		= 0L;
	/**
	 * Fires every 1000 ms; recvBytes and sentBytes count only the current window and are reset
	 * each time it fires.
	 */
	private TimeOutHandle				flowRateTimer		= null;
	private Long						recvBytes			= 0L;

	private Long						sentBytes			= 0L;
	private IFlowRateHandle				flowRateHandle		= null;

	/**
	 * Pending locks keyed by lock id; an entry is removed when a matching reply arrives or when
	 * the connection closes.
	 */
	private JBox<Long, SynLock>			synLocks			= null;

	private TimeOutHandle				recvTimer			= null;
	private TimeOutHandle				heartbeatTimer		= null;
	private boolean						connected			= false;

	private boolean						closed				= false;
	private IDataIOHandler				dataIOHandle		= null;

	protected DataIO(
			IByteIO byteIO )
	{
		flowRateTimer = new TimeOutHandle( 1000L );
		this.byteIO = byteIO;
		packPipe = new IOPipe<AbstractDataPack>();
		synLocks = new JBox<Long, SynLock>();
		// With no bytes received for 60,000 ms the handle loop ends; a heartbeat is due every
		// 30,000 ms.
		recvTimer = new TimeOutHandle( 30000L * 2 );
		heartbeatTimer = new TimeOutHandle( 30000L );
	}

	public final void clearBuffer()
	{
		packPipe.clear();
	}

	@Override
	public
	boolean close()
	{
		synchronized (this)
		{
			// The flag is tested and set under the lock, so only the first caller does the
			// teardown and later calls return true at once.
			if (closed)
				return true;
			closed = true;
		}
		if (byteIO != null)
			byteIO.close();
		for (final SynLock lock : synLocks.removeAll())
		{
			if (lock != null)
			{
				// Each pending lock is interrupted with -2.
				lock.interrupted( -2 );
			}
		}
		AddrConfigS.removeAddrConfigS( this );
		if (dataIOHandle != null)
			dataIOHandle.onClosed( this );
		// The handler is cleared after onClosed, so it is notified only once.
		dataIOHandle = null;
		return true;
	}

	public final void copySynLock(
		final DataIO parent )
	{
		if (parent != null)
		{
			// Copies the parent's pending locks here, so replies arriving on this connection can
			// complete locks that were created on the parent.
			synLocks.putBox(parent.synLocks);
		}
	}

	public final SynLock createSynLock()
	{
		final SynLock lock = new SynLock();
		synLocks.putItem( lock.lockID,  lock );
		return lock;
	}

	public final SynLock createSynLock(
			final Long lID )
	{
		final SynLock lock;
		// Only a positive id registers a lock; null, zero or a negative id gives null.
		if (lID != null && lID > 0 )
		{
			lock = new SynLock();
			lock.lockID = lID;
			synLocks.putItem( lock.lockID,  lock );
		}
		else
			lock = null;

		return lock;
	}

	public void doConnectedFinish()
	{
		connected = true;
	}

	/**
	 * Detaches the byte IO under the lock so isClosed turns true, then waits for the thread. The
	 * detached IO is returned without being closed.
	 */
	public IByteIO doStop()
	{
		IByteIO io = null;
		if (byteIO != null)
		{
			synchronized (this)
			{
				io = byteIO;
				byteIO = null;
			}
			tryWaitStop();
		}
		return io;
	}

	@Override
	public final IOAddressS getAddress()
	{
		return byteIO.getAddress();
	}

	public final AbstractIO getByteIO()
	{
		return (AbstractIO) byteIO;
	}

	public final Long getRecvLastTime()
	{
		return recvLastTime;
	}

	@Override
	public Long getUUID()
	{
		return uuid;
	}

	/**
	 * Returns false when the connection is closed, at end of stream, or on receive timeout, and
	 * true to keep going.
	 */
	@Override
	protected boolean handle() throws Throwable
	{
		if (isClosed())
			return false;
		// Received bytes are copied into an array of exact length, so parsePack sees only the len
		// bytes that were read.
		final byte[] recvBytes = new byte[65535];
		final int len = byteIO.readByte( recvBytes );
		if (len < 0)
			return false;
		// A read of zero is only an error once recvTimer has run 60 s without a commit.
		if (len == 0)
		{
			if (recvTimer.isTimeOver())
			{
				L.info( ":===================== DataIO doClose recvTimeout TimeOver" );
				return false;
			}
		}
		else
		{
			recvTimer.commit();
			recvLastTime = System.currentTimeMillis();
			this.recvBytes += len;
			final byte[] tempBytes = new byte[len];
			System.arraycopy( recvBytes, 0, tempBytes, 0, len );
			parsePack( byteIO, tempBytes, packPipe );
		}
		// Until doConnectedFinish is called, each pass pauses 5000 ms and skips flow-rate and
		// heartbeat work.
		if (!connected)
		{
			L.pauseTime( 5000L );
		}
		else
		{
			// For example, if 3000 bytes were received and 500 sent in the window, the handle gets
			// onFlowRate(3000, 500) and both counters go back to zero.
			if (flowRateTimer.isTimeOver())
			{
				flowRateTimer.commit();
				final Long rb = this.recvBytes;
				final Long sb = sentBytes;
				if (flowRateHandle != null)
					flowRateHandle.onFlowRate( rb, sb );
				this.recvBytes = 0L;
				sentBytes = 0L;
			}
			if (heartbeatTimer.isTimeOver())
			{
				onSendHeartbeat();
				heartbeatTimer.commit();
			}
		}
		return true;
	}

	public abstract void initSecurityConfig(
			IOSecurity ioSecurity );

	@Override
	
	public boolean isClosed()
	{
		synchronized (this)
		{
			return byteIO == null ? true : byteIO.isClosed();
		}
	}

	public boolean isRecverTimeOver()
	{
		return recvTimer.isTimeOver();
	}

	public boolean isRecverTimeOver(
			final Long recverTimeout )
	{
		// The elapsed time is clamped at zero, and an elapsed time of exactly zero always gives
		// false. Because recvLastTime starts at 0, before the first receive the elapsed time is
		// the full current epoch millisecond count.
		final long elapsed = Math.max( System.currentTimeMillis() - recvLastTime, 0 );
		return elapsed == 0 ? false : elapsed >= recverTimeout;
	}

	@Override
	protected boolean onErrorProcess(
			Throwable e )
			throws Throwable
	{
		// IOException returns false without printing; any other error is printed and then passed
		// to the superclass.
		if (e instanceof IOException)
			return false;
		else
			e.printStackTrace();
		return super.onErrorProcess( e );
	}

	protected final void onFullMPack(
			AbstractDataPack dataPack )
	{
		// A pack whose pack id and lock id are both zero or less is dropped.
		if (dataPack != null && (dataPack.getPackID() > 0 || dataPack.getSynLockID() > 0))
		{
			String natAddress = dataPack.getNatAddress();
			if (!StringUtils.isEmpty( natAddress ))
				IOUtils.setNatAddress( this, natAddress );
			final Long slID = dataPack.getSynLockID();
			// A reply for a pending lock removes the lock, completes it with a clone and returns,
			// so neither the handler nor the queue sees the pack. If no lock has that id, the pack
			// falls through.
			if (slID != null && slID > 0)
			{
				final SynLock lock = polSynLock( slID );
				if (lock != null)
				{
					final MPack pack = new MPack();
					dataPack.cloneData( pack );
					lock.notifyLock( pack );
					return;
				}
			}
			// The handler gets a clone, while the queue keeps the original because readData clones
			// on pop.
			if (dataIOHandle != null)
			{
				final MPack pack = new MPack();
				dataPack.cloneData( pack );
				dataIOHandle.onTask( this, pack );
			}
			else if (packPipe != null)
				packPipe.push( dataPack );
		}
	}

	protected abstract void onRecvTimeOut();

	@Override
	protected void onReleaseThread() throws Throwable
	{
		super.onReleaseThread();
		// Releasing the thread always closes the connection.
		close();
	}

	protected abstract void onSendHeartbeat();

	protected abstract void parsePack(
			IByteIO byteIO,
			byte[] bytes,
			IOPipe<AbstractDataPack> packPipe );

	protected final SynLock polSynLock(
			final Long sLID )
	{
		// The lock is removed as it is returned, so each lock is completed at most once.
		return sLID != null && sLID > 0 ? synLocks.removeItem( sLID ) : null;
	}

	@Override
	
	public boolean readData(
			final AbstractDataPack oPack )
	{
		return readData( oPack, 30000L );
	}

	@Override
	
	public boolean readData(
			final AbstractDataPack oPack,
			final long millis )
	{
		if (isClosed() || oPack == null)
			return false;
		// The wait is capped at 30,000 ms, so readData(pack, 120000) waits at most 30 s. A zero or
		// negative wait calls pop outside the try, so its exceptions propagate.
		final long ms = Math.min( 30000L, millis );
		if (ms <= 0)
		{
			final AbstractDataPack dataPack = packPipe.pop( ms, TimeUnit.MILLISECONDS );
			if (dataPack == null)
				return false;
			dataPack.cloneData( oPack );
			return true;
		}
		else
		{
			AbstractDataPack dataPack = null;
			try
			{
				dataPack = packPipe.pop( ms, TimeUnit.MILLISECONDS );
			}
			catch (final Throwable e)
			{
				e.printStackTrace();
			}
			if (dataPack == null)
				return false;
			dataPack.cloneData( oPack );
			return true;
		}
	}

	public final boolean refreshIO()
	{
		if (!isClosed())
		{
			final SynLock lock = createSynLock();
			if (lock != null)
			{
				MPack oPack = new MPack();
				oPack.setSynLock( lock );

				// Waits up to 60,000 ms. The lock value is the cloned MPack passed to notifyLock
				// in onFullMPack, and its success flag is the result.
				if (writeData( oPack ) && lock.waitLock( 30000 * 2 ))
				{
					oPack = (MPack) lock.getValue();
					return oPack.getSuccess();
				}
			}
		}
		return false;
	}

	@Override
	public void setDataIOHandle(
			final IDataIOHandler dataIOHandle )
	{
		this.dataIOHandle = dataIOHandle;
	}

	public final void setFlowRateHandle(
			final IFlowRateHandle flowRateHandle )
	{
		this.flowRateHandle = flowRateHandle;
	}

	public void setHeartbeatTimeout(
			final long timeout )
	{
		heartbeatTimer.setTimeOut( timeout );
	}

	public final void setUUID(
			final Long uuid )
	{
		this.uuid = uuid;
	}

	@Override
	public boolean writeData(
			final AbstractDataPack oSendPack )
	{
		if (oSendPack == null || isClosed())
			return false;
		synchronized (this)
		{
			if (byteIO != null)
			{
				// A negative count means failure. Zero is added to sentBytes but returns false. A
				// positive count is added and returns true.
				final int snc = writePack( byteIO, oSendPack );
				if (snc >= 0)
				{
					sentBytes += snc;
					if (snc > 0)
						return true;
				}
			}
		}
		return false;
	}

	protected abstract int writePack(
			IByteIO byteIO,
			AbstractDataPack oSendPack );
}
