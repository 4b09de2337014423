package com.lordator.common.gui.TransferHandler;

import com.lordator.common.gui.TransferHandler.data.MsgElementList;
import com.lordator.common.gui.TransferHandler.data.TreeDataList;
import com.lordator.common.gui.TransferHandler.data.TreeNodeList;

import java.awt.Image;
import java.io.File;
import java.util.List;

/**
 * 接收粘贴或拖放的数据; type 为来源(SystemClipboard 传 1)
 */
public interface IDropTarget {

	public void onString(int type, String value);

	public void onMsgElement(int type, MsgElementList value);

	public void onTreeNode(int type, TreeNodeList value);

	public void onTreeData(int type, TreeDataList value);

	public void onImage(int type, Image value);

	public void onFile(int type, List<File> value);
}
