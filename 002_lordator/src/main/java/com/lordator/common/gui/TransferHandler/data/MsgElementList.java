package com.lordator.common.gui.TransferHandler.data;

import com.lordator.vos.msg.MsgElement;

import java.util.ArrayList;

public class MsgElementList extends ArrayList<MsgElement> {
	private static final long serialVersionUID = 1L;
}
