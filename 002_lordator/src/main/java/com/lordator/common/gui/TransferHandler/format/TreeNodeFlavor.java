package com.lordator.common.gui.TransferHandler.format;

import java.awt.datatransfer.DataFlavor;

/**
 * 本JVM内传递 TreeNodeList 的格式, 与 SystemClipboard.getJVMLocalObjectDataFlavor(TreeNodeList.class) 相同
 */
public class TreeNodeFlavor extends DataFlavor {
	private static final long serialVersionUID = 1L;

	public TreeNodeFlavor() {
		super(javaJVMLocalObjectMimeType + ";class=com.lordator.common.gui.TransferHandler.data.TreeNodeList", "TreeNodeList");
	}
}
