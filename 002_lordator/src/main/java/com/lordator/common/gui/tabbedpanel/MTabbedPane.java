package com.lordator.common.gui.tabbedpanel;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class MTabbedPane extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	/**
	 * false: 无边框; true: 外观默认边框
	 */
	public void setBorderEnable(boolean enable) {
		setBorder(enable ? UIManager.getBorder("TabbedPane.border") : BorderFactory.createEmptyBorder());
	}
}
