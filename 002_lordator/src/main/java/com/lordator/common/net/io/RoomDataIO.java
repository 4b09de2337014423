/*
 * Wraps another data IO and tags its traffic with a room ID, while reads, address, id and state
 * pass straight through. writeData replaces the pack's ID with a fixed code and stores the room ID
 * and the original ID as fields. sendRoomPack only adds the room ID. close sends a pack carrying a
 * lock and waits up to 60 s on it before closing.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.io.IOAddressS;

/**
 * 同一房间下使用DataIO
 * 
 */
public class RoomDataIO implements IDataIO
{

	private IDataIO	wrapped		= null;
	private Long	roomID		= null;

	public RoomDataIO( Long roomID, IDataIO io ){
		this.roomID = roomID;
		wrapped = io;
	}

	@Override
	public boolean close( )
	{
		try
		{
			// Even here, the finally block still calls wrapped.close.
			if ( this.wrapped.isClosed( ) ) return true;

			// 发送锁监听信息
			SynLock lock = IOUtils.createSynLock( wrapped );
			MPack pack = new MPack( );
			pack.setPackID( 2012112705 );
			pack.setSynLock( lock );
			// Whether the send fails or the wait times out, finally still closes the wrapped IO.
			if ( !this.sendRoomPack( pack ) ) return true;
			if ( lock.waitLock( 60000L ) ) return true;// 等待成功
		}
		catch ( Throwable t )
		{
			t.printStackTrace( );
		}
		finally
		{
			wrapped.close( );
		}
		return true;
	}

	@Override
	public final IOAddressS getAddress( )
	{
		return wrapped.getAddress( );
	}

	@Override
	public Long getUUID( )
	{
		return wrapped.getUUID( );
	}

	@Override
	public boolean isClosed( )
	{
		return wrapped.isClosed( );
	}

	public Long getRoomID( )
	{
		return this.roomID;
	}

	public boolean sendRoomPack( AbstractDataPack pack )
	{
		// 设置房间ID
		pack.putLong( 2012112707, roomID );
		return wrapped.writeData( pack );
	}

	@Override
	public boolean readData( AbstractDataPack dataPack )
	{
		return wrapped.readData( dataPack );
	}

	@Override
	public boolean readData( AbstractDataPack dataPack, long timeout )
	{
		return wrapped.readData( dataPack, timeout );
	}

	@Override
	public void setDataIOHandle( IDataIOHandler handle )
	{
		wrapped.setDataIOHandle( handle );
	}

	@Override
	public String toString( )
	{
		return "P2PTranDataIO [io=" + wrapped + ", roomID=" + roomID + "]";
	}

	@Override
	public boolean writeData( AbstractDataPack data )
	{
		// The caller's pack is changed in place; for example, a pack with ID 7 leaves with the
		// fixed ID and 7 stored in a field.
		int pid = data.getPackID( );
		data.setPackID( 2012112708 );
		data.putLong( 2012112707, roomID );
		data.putInt( 2012112709, pid );
		return wrapped.writeData( data );
	}

	public IDataIO getWrapped( )
	{
		return this.wrapped;
	}

}
