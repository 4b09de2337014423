package com.lordator.common.gui.TransferHandler.data;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

public class TreeNodeList extends ArrayList<TreeNode> {
	private static final long serialVersionUID = 1L;
}
