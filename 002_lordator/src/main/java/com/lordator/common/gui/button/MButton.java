package com.lordator.common.gui.button;

import javax.swing.JButton;

public class MButton extends JButton {
	private static final long serialVersionUID = 1L;

	public MButton() {
		super();
	}

	public MButton(String text) {
		super(text);
	}
}
