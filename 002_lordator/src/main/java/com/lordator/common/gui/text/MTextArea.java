package com.lordator.common.gui.text;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MTextArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	/** 最大字符数, 小于等于0为不限 */
	private int maxLength = -1;

	public MTextArea() {
		super();
		// Inserts that would pass maxLength are cut to the room left.
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
				if (text != null && maxLength > 0) {
					int room = maxLength - (fb.getDocument().getLength() - length);
					text = text.substring(0, Math.max(0, Math.min(room, text.length())));
				}
				fb.replace(offset, length, text, attrs);
			}
		});
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * false: 无边框; true: 外观默认边框
	 */
	public void setBorderEnable(boolean enable) {
		setBorder(enable ? UIManager.getBorder("TextArea.border") : BorderFactory.createEmptyBorder());
	}
}
