package com.lordator.common.gui;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.button;
import static com.lordator.common.gui.XvfbRunner.click;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;

import com.lordator.common.gui.list.MList;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;
import org.junit.runner.RunWith;

/** MainFrame opens; a press on the list logs the index, the combo box prints its pick, 添加 adds a table row and turns the system colour green. */
@RunWith(XvfbRunner.class)
public class MainFrameJobTest {

	@Test(timeout = 60000)
	public void mainFrameDoesWhatItsPiecesSay() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			MainFrame.main(new String[0]);
			MainFrame f = window(MainFrame.class, "MainFrame");
			MList list = edt(() -> all(f, MList.class).get(0));
			Point p = edt(() -> {
				Rectangle r = list.getCellBounds(1, 1);
				Point s = list.getLocationOnScreen();
				return new Point(s.x + r.x + r.width / 2, s.y + r.y + r.height / 2);
			});
			Robot robot = new Robot();
			robot.mouseMove(p.x, p.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			await(() -> printed.toString("UTF-8").contains("indfex = 1"));

			edt(() -> {
				all(f, JComboBox.class).get(0).setSelectedIndex(2);
				return null;
			});
			await(() -> printed.toString("UTF-8").contains("_____________ java.awt.event.ItemEvent"));

			click(button(f, "添加"));
			JTable table = edt(() -> all(f, JTable.class).get(0));
			await(() -> table.getRowCount() == 1);
			assertEquals("敖包", edt(() -> table.getValueAt(0, 2)));
			await(() -> printed.toString("UTF-8").contains("____________  敖包"));
			assertEquals(Color.green, MUIManager.getSystemColor());
		} finally {
			System.setOut(old);
		}
	}
}
