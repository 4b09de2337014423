/*
 * Serves one HTTP connection as a data IO. attachSocket takes the socket's streams and starts the
 * thread. Its handle loop reads chunks into one reused HttpRequest. Each time a request is
 * complete, it is wrapped in an HttpPack, queued on packQueue, and the request is cleared. Callers
 * take those packs with readData and reply through writeData on the socket output. close shuts the
 * streams and socket, and releasing the thread also calls it.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.http.server.HttpRequest;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.HttpPack;
import com.lordator.common.thread.IOPipe;
import com.lordator.common.thread.JavaThread;
import com.lordator.vos.io.IOAddressS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public final class HttpSocketDataIO extends JavaThread implements IDataIO
{

	private Socket						socket		= null;
	private InputStream					input		= null;
	private OutputStream				output		= null;
	private boolean						closed		= false;
	private HttpRequest					request		= null;

	/**
	 * Carries complete requests from the reader thread to readData callers.
	 */
	protected IOPipe< AbstractDataPack >	packQueue	= null;

	public HttpSocketDataIO(){
		request = new HttpRequest( );
		packQueue = new IOPipe< AbstractDataPack >( );
	}

	@Override
	public synchronized boolean close( )
	{
		// Stays true unless a close call throws. Each field is nulled even on failure, and later
		// calls return true without doing anything.
		boolean v = true;
		if ( !this.closed )
		{
			closed = true;
			if ( input != null )
				try
				{
					input.close( );
				}
				catch ( Exception e )
				{
					v = false;
				}
			input = null;
			if ( output != null )
			{
				try
				{
					output.close( );
				}
				catch ( Exception e )
				{
					v = false;
				}
			}
			output = null;
			if ( socket != null )
				try
				{
					socket.close( );
				}
				catch ( Exception e )
				{
					v = false;
				}
			socket = null;
		}
		return v;
	}

	@Override
	public final IOAddressS getAddress( )
	{
		return null;
	}

	@Override
	public Long getUUID( )
	{
		return -1L;
	}

	@Override
	protected boolean handle( ) throws Throwable
	{
		boolean check = false;
		if ( !isClosed( ) )
		{
			byte[] buf = new byte[ 1024 ];
			// A read of -1 at end of stream leaves check false, so handle returns false.
			int l = input.read( buf );
			if ( l >= 0 )
			{
				// Copies only the l bytes just read, so feedBytes never sees leftover buffer
				// bytes; for example, 300 bytes read gives a 300-byte array.
				byte data[] = new byte[ l ];
				System.arraycopy( buf, 0, data, 0, data.length );
				// 请求接收完整后入队
				if ( request.feedBytes( data ) )
				{
					HttpPack pack = new HttpPack( );
					pack.setBox( request );
					pack.setHttpData( request.getBody( ) );
					packQueue.push( pack );
					request.clear( );
				}
				check = true;
			}
		}
		return check;
	}

	@Override
	public boolean isClosed( )
	{
		return closed;
	}

	@Override
	protected boolean onErrorProcess( Throwable ex ) throws Throwable
	{
		ex.printStackTrace( );
		// IOExceptions return false here instead of reaching the base handler.
		return ex instanceof IOException ? false : super.onErrorProcess( ex );
	}

	@Override
	protected void onReleaseThread( ) throws Throwable
	{
		super.onReleaseThread( );
		close( );
	}

	@Override
	public boolean readData( AbstractDataPack dataPack )
	{
		return readData( dataPack, 60 * 1000 );
	}

	@Override
	public boolean readData( AbstractDataPack dataPack, long timeout )
	{
		boolean check = true;
		if ( isClosed( ) || ( dataPack == null ) )
		{
			check = false;
		}
		else
		{
			AbstractDataPack pack;
			// Waits are capped at 30 seconds, so the default of 60000 ms becomes 30000.
			timeout = Math.min( 30000L, timeout );
			if ( timeout <= 0 )
			{
				pack = packQueue.pop( timeout, TimeUnit.MILLISECONDS );
				if ( pack == null ) check = false;
			}
			else
			{
				pack = null;
				try
				{
					pack = packQueue.pop( timeout, TimeUnit.MILLISECONDS );
				}
				catch ( Throwable t )
				{
					pack = null;
					t.printStackTrace( );
				}
				if ( pack == null ) check = false;
			}
			// The queued pack's contents are copied into the caller's pack.
			if ( check ) pack.cloneData( dataPack );
		}
		return check;
	}

	@Override
	public void setDataIOHandle( IDataIOHandler handle )
	{

	}

	@Override
	public boolean writeData( AbstractDataPack data )
	{
		boolean v = ( !isClosed( ) ) && ( output != null );
		if ( v ) try
		{
			output.write( data.toBytes( ) );
			output.flush( );
			v = true;
		}
		catch ( Throwable t )
		{
			t.printStackTrace( );
			v = false;
		}
		return v;
	}

	public boolean attachSocket( Socket socket2 )
	{
		boolean v = true;
		try
		{
			socket = socket2;
			input = socket.getInputStream( );
			output = socket.getOutputStream( );
			// The streams are set before tryStart, so handle has input to read.
			v = tryStart( );
		}
		catch ( Throwable t )
		{
			t.printStackTrace( );
			v = false;
		}
		return v;
	}
}
