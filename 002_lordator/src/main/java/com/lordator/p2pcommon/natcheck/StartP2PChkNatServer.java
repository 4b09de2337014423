/*
 * Launches the NAT-check server. args[0] is the address handed to NatCheckServerHandler through
 * NatCheckTaskLink, and args[1] goes to startService.
 */
package com.lordator.p2pcommon.natcheck;

import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.p2pcommon.natcheck.tasklink.NatCheckTaskLink;

public class StartP2PChkNatServer extends NIOServWaiter
{
	public StartP2PChkNatServer(String addressAndPort)
	{
		setServTaskLink(new NatCheckTaskLink(addressAndPort));
	}

	public static void main(String[] args)
	{
		StartP2PChkNatServer server = new StartP2PChkNatServer(args[0]);
		server.startService(args[1]);
	}
}
