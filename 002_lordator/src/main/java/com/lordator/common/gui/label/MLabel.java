package com.lordator.common.gui.label;

import javax.swing.JLabel;

public class MLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public MLabel() {
		super();
	}

	public MLabel(String text) {
		super(text);
	}
}
