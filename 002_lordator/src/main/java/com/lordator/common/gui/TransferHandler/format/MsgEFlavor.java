package com.lordator.common.gui.TransferHandler.format;

import java.awt.datatransfer.DataFlavor;

/**
 * 本JVM内传递 MsgElementList 的格式, 与 SystemClipboard.getJVMLocalObjectDataFlavor(MsgElementList.class) 相同
 */
public class MsgEFlavor extends DataFlavor {
	private static final long serialVersionUID = 1L;

	public MsgEFlavor() {
		super(javaJVMLocalObjectMimeType + ";class=com.lordator.common.gui.TransferHandler.data.MsgElementList", "MsgElementList");
	}
}
