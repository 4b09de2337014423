/*
 * UDP help server. The NetPort made in the constructor calls back into this class, and parsed
 * packs are passed to the HelpPackHandler methods according to their command.
 */
package com.lordator.p2pcommon.net;

import com.lordator.p2pcommon.net.callback.ClientNetPortHandler;
import com.lordator.p2pcommon.net.config.NetworkConfig;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetHolder;
import com.lordator.p2pcommon.net.net.NetPort;

public final class UdpHelpServer extends HelpPackHandler implements ClientNetPortHandler
{
	public UdpHelpServer(String srcIpPort)
	{
		netPort = NetHolder.createUdpServer(srcIpPort, this);
	}

	public UdpHelpServer(NetworkConfig networkConfig)
	{
		netPort = NetHolder.createUdpServer(networkConfig, this);
	}

	private NetPort netPort = null;

	@Override
	public void onClose(NetPort netPort)
	{
	}

	@Override
	public void onConnectTimeOut()
	{
	}

	@Override
	public void onConnected()
	{
	}

	@Override
	public boolean onReadable(NetPort netPort, byte[] bytesPack)
	{
		// Raw byte packs are not handled here.
		return false;
	}

	@Override
	public boolean onReadable(NetPort netPort, NPack npack)
	{
		switch (npack.getPkCmd())
		{
		case -2147482635:
		{
			replyWithAddress(netPort, npack);
		}
			break;

		case -2147482633:
		{
			replyWithSrcAddress(netPort, npack);
		}
			break;

		default:
		{

		}
		}

		// Always returns false; unknown commands get no reply.
		return false;
	}

	public boolean stopPort()
	{
		if (null != netPort)
		{
			netPort.close();
			// Cleared so that a later startPort returns false rather than reusing a closed port.
			netPort = null;
		}

		return true;
	}

	public boolean startPort()
	{
		// Returns false when the port was never made or when stopPort has already run.
		return (null != netPort) ? netPort.tryStart() : false;
	}
}
