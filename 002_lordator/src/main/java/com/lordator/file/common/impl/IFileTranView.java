/*
 * Transfer listener that adds close and cancel notifications to the INetTranHandler callbacks.
 */
package com.lordator.file.common.impl;

import com.lordator.p2pcommon.net.net.INetTranHandler;

public interface IFileTranView extends INetTranHandler {

	public void onClose();

	public void onCancel();

}
