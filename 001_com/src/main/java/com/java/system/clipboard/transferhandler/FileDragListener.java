/*
 * Callback that receives the files from a drop accepted by FileTransferHandler.
 */
package com.java.system.clipboard.transferhandler;

import java.io.File;

public interface FileDragListener {
	public void onFileDrag(File[] files);
}
