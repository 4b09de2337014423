package com.lordator.common.gui.TransferHandler.format;

import java.awt.datatransfer.DataFlavor;

/**
 * 本JVM内传递 TreeDataList 的格式, 与 SystemClipboard.getJVMLocalObjectDataFlavor(TreeDataList.class) 相同
 */
public class TreeDataFlavor extends DataFlavor {
	private static final long serialVersionUID = 1L;

	public TreeDataFlavor() {
		super(javaJVMLocalObjectMimeType + ";class=com.lordator.common.gui.TransferHandler.data.TreeDataList", "TreeDataList");
	}
}
