/*
 * Builds replies to help packs from a copy that holds no data and sends them through the given
 * NetPort. A reply goes either to an address named in the pack or back to the sender.
 */
package com.lordator.p2pcommon.net;

import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.net.NetPort;

public class HelpPackHandler
{
	protected void replyWithAddress(NetPort netPort, NPack rsvPack)
	{
		try
		{
			String destAddress = rsvPack.getString(1879049196);

			NPack writePack = NPack.cloneNotData(rsvPack);
			writePack.setPkCmd(-2147482634);
			writePack.setPkSuccess(true);
			writePack.setDestAddress(destAddress);
			netPort.sendNPack(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void replyWithSrcAddress(NetPort netPort, NPack rsvPack)
	{
		try
		{
			String destAddress = rsvPack.getSrcAddress();
			int destPort = rsvPack.getSrcPort();

			// The text is host and port joined by a slash, so port 5000 gives host/5000.
			String translateIpAndPort = destAddress + "/" + destPort;

			NPack writePack = NPack.cloneNotData(rsvPack);
			writePack.setPkCmd(-2147482632);
			writePack.setPkSuccess(true);
			writePack.putString(1879049196, translateIpAndPort);
			// Sends the reply back to where the request came from.
			writePack.SrcAddressToDestAddress();
			netPort.sendNPack(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
