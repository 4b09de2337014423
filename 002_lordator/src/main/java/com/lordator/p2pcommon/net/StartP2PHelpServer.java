/*
 * Initialises LibSystem, starts a UDP help server on args[0], and logs whether starting the port
 * succeeded.
 */
package com.lordator.p2pcommon.net;

import com.lordator.common.system.LibSystem;
import com.lordator.utils.system.L;

public class StartP2PHelpServer
{
	public static void main(String[] args) throws Exception
	{
		LibSystem.initLibSystem();

		UdpHelpServer help = new UdpHelpServer(args[0]);
		boolean bisOK = help.startPort();

		L.info("_________________________ P2PHelperServer start ==== " + bisOK);
	}
}
