/*
 * Prints each node close to standard output as a timestamp and the node's local address. It prints
 * error stack traces and ignores incoming data, so it can sit on a node beside a listener that
 * handles data.
 */
package com.lordator.p2pcommon.net.newnio.demo;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;

import java.util.Date;

public class ConnectionCloseListener implements INIONodeListener {

	@Override
	public void onClosed(INIONode node) {
		String now = new Date().toString();
		String message = now + " from " + node.getAddress().localAddress;
		System.out.println(message);
	}

	@Override
	public void onError(Throwable ex) {
		ex.printStackTrace();
	}

	@Override
	public void onRead(INIONode node, String addr, byte[] buf, int offset,
			int length) {
	}

}
