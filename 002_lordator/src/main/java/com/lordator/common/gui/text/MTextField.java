package com.lordator.common.gui.text;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class MTextField extends JTextField {
	private static final long serialVersionUID = 1L;

	/** false时键盘只能输入数字; setText 不受限 */
	private boolean insetCharsEnable = true;

	public MTextField() {
		super();
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				char c = e.getKeyChar();
				if (!insetCharsEnable && !Character.isDigit(c) && !Character.isISOControl(c)) {
					e.consume();
				}
			}
		});
	}

	public boolean isInsetCharsEnable() {
		return insetCharsEnable;
	}

	public void setInsetCharsEnable(boolean insetCharsEnable) {
		this.insetCharsEnable = insetCharsEnable;
	}

	/**
	 * @return 文本转成的数字, 不是数字时返回null
	 */
	public Long getTextLong() {
		try {
			return Long.valueOf(getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
