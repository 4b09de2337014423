/*
 * Opens a TCP socket by retrying connects with a growing timeout until one succeeds or the summed
 * timeouts reach maxWait, and can wrap the socket as an IDataIO.
 */
package com.lordator.common.net.io;

import com.lordator.utils.net.IOUtils;
import com.lordator.utils.system.L;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketConnector
{
	public static final int	defaultTimeout	= 10000;

	public static IDataIO connectDataIO(
			SocketAddress addr )
	{
		return connectDataIO( addr, defaultTimeout, false );
	}

	public static IDataIO connectDataIO(
			SocketAddress addr,
			int maxWait )
	{
		return connectDataIO( addr, maxWait, false );
	}

	public static IDataIO connectDataIO(
			SocketAddress addr,
			int maxWait,
			boolean connRef )
	{
		Socket socket = connectSocket( addr, maxWait, connRef );
		// Gives null when no socket could be connected.
		IDataIO tcp = socket != null ? IOUtils.getTcpInstance( socket, null ) : null;
		return tcp;
	}

	public static Socket connectSocket(
			SocketAddress addr )
	{
		return connectSocket( addr, defaultTimeout, false );
	}

	public static Socket connectSocket(
			SocketAddress addr,
			int maxWait,
			boolean connRef )
	{
		Socket socket = null;
		// A maxWait of zero or less means no limit.
		if (maxWait <= 0)
			maxWait = Integer.MAX_VALUE;
		int ms = 0;
		int sec = 0;
		// each attempt waits 100 ms longer than the previous one
		while (ms < maxWait)
		{
			sec += 100;
			Socket s = null;
			try
			{
				s = new Socket();
				s.connect( addr, sec );
			}
			catch (IOException e)
			{
				s = null;
				String eMsg = e.getMessage();
				// When the connection is refused, connRef pauses and retries, and otherwise gives
				// up at once. Other IOExceptions are retried without a pause.
				if (eMsg.contains( "Connection refused" ))
				{
					if (connRef)
						L.pauseTime( sec );
					else
					{
						break;
					}
				}
			}
			if (s != null)
			{
				socket = s;
				break;
			}
			// Only attempt timeouts are summed. With maxWait 10000, thirteen attempts add up to
			// 9100 and the fourteenth (1400) reaches 10500, so there are at most 14 attempts.
			ms += sec;
		}
		return socket;
	}
}
