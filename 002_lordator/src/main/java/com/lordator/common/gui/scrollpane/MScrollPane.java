package com.lordator.common.gui.scrollpane;

import java.awt.Component;

import javax.swing.JScrollPane;

public class MScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public MScrollPane() {
		super();
	}

	public MScrollPane(Component view) {
		super(view);
	}
}
