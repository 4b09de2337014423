/*
 * A data IO that does nothing: it never reads, reports itself open, has no address or id, and
 * ignores handlers.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.vos.io.IOAddressS;

/**
 * 空 IO
 * 
 */
public class NullDataIO implements IDataIO
{

	@Override
	public boolean close( )
	{
		return true;
	}

	@Override
	public IOAddressS getAddress( )
	{
		return null;
	}

	@Override
	public Long getUUID( )
	{
		return null;
	}

	@Override
	public boolean isClosed( )
	{
		return false;
	}

	@Override
	public boolean readData( AbstractDataPack dataPack )
	{
		return false;
	}

	@Override
	public boolean readData( AbstractDataPack dataPack, long timeout )
	{
		return false;
	}

	@Override
	public void setDataIOHandle( IDataIOHandler handle )
	{

	}

	@Override
	public boolean writeData( AbstractDataPack data )
	{
		// Nothing is sent; a null pack is the only write that returns false.
		return data != null;
	}

}
