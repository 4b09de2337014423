/*
 * Receiver contract: startRecv begins a receive described by a RecvParam and returns a boolean
 * result, and cancel stops it.
 */
package com.lordator.file.common.impl;

import com.lordator.file.common.RecvParam;

public interface IFileRecver {

	public boolean startRecv(RecvParam param);

	public void cancel();

}
