/*
 * Collects MsgS, MsgFontS and ChatMsgS and passes them to ObjectCUtils.vdata2MVData with output
 * directory objec-vo, run as a standalone entry point.
 */
package com.lordator.vos.msg;

import com.lordator.utils.objectc.ObjectCUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 导出vo对象
 *
 */
public final class VO2Objec {
	public static void main(String[] args) {
		//需要生成的VO对象都在这里
		List clazzList = new ArrayList<>();
		clazzList.add(MsgS.class);
		clazzList.add(MsgFontS.class);
		clazzList.add(ChatMsgS.class);
		
		ObjectCUtils.vdata2MVData("mohe_vo", "MX", new File("objec-vo"), clazzList);
	}
}
