package com.lordator.common.net.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream at no more than bps bytes a second; the rate is kept by a FlowWriter window.
 */
public final class FlowReader
{
	private final InputStream	in;
	private final FlowWriter	flow;

	private FlowReader(
			final InputStream in,
			final long bps )
	{
		this.in = in;
		this.flow = FlowWriter.createFlowWrite( bps );
	}

	/**
	 * Returns null when the file cannot be opened.
	 */
	public static FlowReader createFlowReader(
			final File file,
			final long bps )
	{
		try
		{
			return new FlowReader( new FileInputStream( file ), bps );
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static FlowReader createFlowReader(
			final InputStream in,
			final long bps )
	{
		return (in == null) ? null : new FlowReader( in, bps );
	}

	/**
	 * Waits while this second's quota is used up; returns -1 at the end of the stream.
	 */
	public int read(
			final byte[] buf ) throws IOException
	{
		if (buf.length == 0)
			return 0;
		final int allowed = (int) flow.write( buf.length );
		return in.read( buf, 0, Math.max( allowed, 1 ) );
	}

	public void close() throws IOException
	{
		in.close();
	}
}
