/*
 * Sender contract: startSend begins a send described by a SendParam and returns a boolean result,
 * and cancel stops it.
 */
package com.lordator.file.common.impl;

import com.lordator.file.common.SendParam;

public interface IFileSender {

	public boolean startSend(SendParam param);

	public void cancel();

}
