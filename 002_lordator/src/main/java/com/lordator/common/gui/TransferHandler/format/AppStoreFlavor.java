package com.lordator.common.gui.TransferHandler.format;

import java.awt.datatransfer.DataFlavor;

/**
 * 本JVM内传递 MscAppStoreS 的格式, 与 SystemClipboard.getJVMLocalObjectDataFlavor(MscAppStoreS.class) 相同
 */
public class AppStoreFlavor extends DataFlavor {
	private static final long serialVersionUID = 1L;

	public AppStoreFlavor() {
		super(javaJVMLocalObjectMimeType + ";class=com.lordator.vos.appStore.MscAppStoreS", "MscAppStoreS");
	}
}
