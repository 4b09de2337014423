package com.lordator.common.gui.TransferHandler;

import com.lordator.common.gui.TransferHandler.format.MsgEFlavor;
import com.lordator.common.gui.TransferHandler.format.TreeDataFlavor;
import com.lordator.common.gui.TransferHandler.format.TreeNodeFlavor;

import java.awt.datatransfer.DataFlavor;

/**
 * 剪贴板和拖放使用的数据格式
 */
public final class MTransferData {

	public static final DataFlavor STRING = DataFlavor.stringFlavor;
	public static final DataFlavor IMAGE = DataFlavor.imageFlavor;
	public static final DataFlavor FILE_LIST = DataFlavor.javaFileListFlavor;

	public static final DataFlavor MSG_ELEMENT_LIST = new MsgEFlavor();
	public static final DataFlavor TREE_NODE_LIST = new TreeNodeFlavor();
	public static final DataFlavor TREE_DATA_LIST = new TreeDataFlavor();

	private MTransferData() {
	}
}
