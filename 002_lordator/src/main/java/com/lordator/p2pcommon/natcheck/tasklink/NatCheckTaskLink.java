/*
 * Task link for the NAT-check server, passing its address on to a single NatCheckServerHandler.
 */
package com.lordator.p2pcommon.natcheck.tasklink;

import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.natcheck.checkhandle.NatCheckServerHandler;

public class NatCheckTaskLink extends ServerTaskLink
{
	public NatCheckTaskLink(String address)
	{
		addTask(new NatCheckServerHandler(address));
	}
}
