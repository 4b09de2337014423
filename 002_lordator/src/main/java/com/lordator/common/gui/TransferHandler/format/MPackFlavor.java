package com.lordator.common.gui.TransferHandler.format;

import java.awt.datatransfer.DataFlavor;

/**
 * 本JVM内传递 MPack 的格式, 与 SystemClipboard.getJVMLocalObjectDataFlavor(MPack.class) 相同
 */
public class MPackFlavor extends DataFlavor {
	private static final long serialVersionUID = 1L;

	public MPackFlavor() {
		super(javaJVMLocalObjectMimeType + ";class=com.lordator.common.net.pack.MPack", "MPack");
	}
}
