/*
 * Answers every read on a node with the current date and time in full style, written back as UTF-8
 * through the node's writer. Close and error events are ignored.
 */
package com.lordator.p2pcommon.net.newnio.demo;

import com.lordator.p2pcommon.net.newnio.interfaces.INIONode;
import com.lordator.p2pcommon.net.newnio.interfaces.INIONodeListener;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeEchoListener implements INIONodeListener {

	@Override
	public void onClosed(INIONode node) {

	}

	@Override
	public void onError(Throwable ex) {

	}

	@Override
	public void onRead(INIONode node, String addr, byte[] buf, int offset,
			int length) {
		// The whole array is decoded with the platform charset. The reply uses the Chinese locale
		// only when that text equals "GB" exactly, and the US locale otherwise.
		String askLang = new String(buf);
		Date now = new Date();
		String answer = "";
		if (askLang.equals("GB")) {
			answer = DateFormat.getDateTimeInstance(DateFormat.FULL,
					DateFormat.FULL, Locale.CHINA).format(now);
		} else {
			answer = DateFormat.getDateTimeInstance(DateFormat.FULL,
					DateFormat.FULL, Locale.US).format(now);
		}
		try {
			// UTF-8 is a charset every JVM must support, so the catch is not expected to run.
			node.getNIOWriter().write(answer.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
