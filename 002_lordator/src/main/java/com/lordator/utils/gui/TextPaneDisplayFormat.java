package com.lordator.utils.gui;

import javax.swing.JTextPane;

public class TextPaneDisplayFormat {

	/**
	 * 行数超过指定行数(至少10行)时删除最前面的内容
	 */
	public static boolean checkRows(JTextPane textPane, int rows) {
		boolean bReturn = false;
		if (textPane != null && rows >= 10) {
			String lineTag = System.getProperty("line.separator");
			String oldText = textPane.getText();
			if (oldText.length() > 0) {
				// split treats the separator as a regex and only matches the platform line
				// separator.
				String oldRows[] = oldText.split(lineTag);
				int oldRowsCount = oldRows.length;
				if (oldRowsCount > rows) {
					int count = oldRowsCount - rows;
					String firstRows = "";
					// Joins the first count lines, each followed by the single-character line end
					// used in the document, so the removed length ends on a line boundary.
					for (int i = 0; i < count; i++) {
						firstRows += oldRows[i] + "\n";
					}
					textPane.setSelectionStart(0);
					textPane.setSelectionEnd(firstRows.length());
					textPane.replaceSelection("");
					return true;
				}
			}
		}
		return bReturn;
	}
}
