/*
 * Writes each field of a MessageS to the trace log and returns true whatever it holds; a null
 * message throws NullPointerException.
 */
package com.lordator.msc.common.util.code;

import com.lordator.msc.common.msc.vos.MessageS;
import com.lordator.utils.system.L;

public class SimpleSendMessage {

	public boolean sendMSucc(MessageS mss){
		L.trace("timeKey :::"+ mss.timeKey);
		L.trace("time :::"+ mss.time);
		L.trace("data :::"+ mss.data);
		L.trace("sendData :::"+ mss.sendDate);
		L.trace("sate :::"+ mss.state);
		return true;
	}
}
