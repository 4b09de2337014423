/*
 * Base accepter that runs its loop on a JavaThread. startService stores the factory, starts the
 * thread, then calls doInit. If init fails, it stops the thread and returns false. Each handle
 * pass calls doLoopFunction with the stored factory. A thrown error is printed and onErrorProcess
 * returns false.
 */
package com.lordator.common.net.tcp.server.io;

import com.lordator.common.thread.JavaThread;

import java.net.InetAddress;
import java.net.UnknownHostException;

abstract public class ServerAccepter extends JavaThread implements 
		IServerAccepter {
	private IServerNodeFactory nodeFactory = null;

	public abstract boolean doInit(String localIP, int port);

	public abstract void doLoopFunction(IServerNodeFactory factory);

	public String getLocalIP() {
		// Stays null if the host name cannot be resolved, and that null is then passed to doInit.
		String ip = null;
		try {
			InetAddress addr = InetAddress.getLocalHost();
			ip = addr.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ip;
	}

	@Override
	protected boolean handle() throws Throwable {
		doLoopFunction(nodeFactory);
		return true;
	}

	@Override
	protected boolean onErrorProcess(Throwable throwable) throws Throwable {
		throwable.printStackTrace();
		return false;
	}

	public boolean startService(final int port, IServerNodeFactory factory) {
		return startService(getLocalIP(), port, factory);
	}

	@Override
	public boolean startService(String localIP, int port,
			IServerNodeFactory factory) {
		nodeFactory = factory;
		if (!tryStart()) {
			return false;
		}
		if (!doInit(localIP, port)) {
			// Stops the thread that has already started, so a failed init leaves no loop running.
			tryWaitStop();
			return false;
		}
		return true;
	}

	@Override
	public boolean stopService() {
		return tryWaitStop();
	}
}
