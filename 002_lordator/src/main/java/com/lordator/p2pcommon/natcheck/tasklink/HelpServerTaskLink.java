/*
 * Task link for the help server, holding a single NatCheckHandler that handles every pack.
 */
package com.lordator.p2pcommon.natcheck.tasklink;

import com.lordator.common.net.tasklink.ServerTaskLink;
import com.lordator.p2pcommon.natcheck.checkhandle.NatCheckHandler;

public class HelpServerTaskLink extends ServerTaskLink
{
	public HelpServerTaskLink()
	{
		addTask(new NatCheckHandler());
	}
}
