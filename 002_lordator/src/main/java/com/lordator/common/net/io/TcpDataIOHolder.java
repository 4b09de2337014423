/*
 * Keeps one data IO, either given directly or opened from an address on demand.
 */
package com.lordator.common.net.io;

import java.net.SocketAddress;

/**
 * 维持TCP客户端连接
 */
public class TcpDataIOHolder
{

	private IDataIO			io		= null;
	private SocketAddress	address	= null;

	public TcpDataIOHolder( IDataIO io ){
		this.io = io;
	}

	public TcpDataIOHolder( SocketAddress address2 ){
		address = address2;
	}

	private IDataIO connect( )
	{
		return SocketConnector.connectDataIO( address, 10000 );
	}

	public boolean close( )
	{
		if ( io != null && !io.isClosed( ) ) io.close( );
		return true;
	}

	public SocketAddress getAddress( )
	{
		return address;
	}

	/**
	 * A closed IO is dropped and, if an address is known, replaced by a new connection; without an
	 * address, null is returned.
	 */
	public synchronized IDataIO getDataIO( )
	{
		if ( io != null && io.isClosed( ) )
		{
			io.close( );
			io = null;
		}
		if ( io == null && address != null ) io = connect( );
		return io;
	}

}
