package com.lordator.common.gui.TransferHandler.data;

import com.lordator.vos.TreeData;

import java.util.ArrayList;

public class TreeDataList extends ArrayList<TreeData> {
	private static final long serialVersionUID = 1L;
}
