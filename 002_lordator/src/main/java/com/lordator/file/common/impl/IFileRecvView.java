/*
 * Listener for a receiving transfer: onStart hands over a Speeder, and the other methods report a
 * received file, finish, close, an error with its FileTransCode, or cancel.
 */
package com.lordator.file.common.impl;

import com.lordator.file.client.tools.Speeder;
import com.lordator.file.common.FileTransCode;

public interface IFileRecvView {

	public void onStart(Speeder speeder);

	public void onFileRecv();

	public void onFinish();

	public void onClose();

	public void onError(FileTransCode e);

	public void onCancel();

}
