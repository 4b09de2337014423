/*
 * Launches a help server whose task link holds one NatCheckHandler. createNetConferServer only
 * calls the constructor, and main passes args[0] to startService.
 */
package com.lordator.p2pcommon.natcheck;

import com.lordator.common.net.server.NIOServWaiter;
import com.lordator.p2pcommon.natcheck.tasklink.HelpServerTaskLink;

/**
 * 帮助服务
 *
 */
public class StartP2PHelpServer extends NIOServWaiter
{
	public StartP2PHelpServer()
	{
		setServTaskLink(new HelpServerTaskLink());
	}

	/**
	 * 创建帮助服务器
	 */
	public static StartP2PHelpServer createNetConferServer()
	{
		return new StartP2PHelpServer();
	}

	public static void main(String[] args)
	{
		StartP2PHelpServer server = StartP2PHelpServer.createNetConferServer();
		server.startService(args[0]);
	}
}
