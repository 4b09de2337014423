package com.lordator.common.gui.log;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.button;
import static com.lordator.common.gui.XvfbRunner.click;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.common.gui.XvfbRunner;
import com.lordator.common.gui.dialog.MTextFieldDialog;
import com.lordator.common.gui.text.MTextArea;
import com.lordator.common.gui.text.MTextField;
import com.lordator.utils.system.L;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** L.initLog opens the log window; L's lines and stderr show in its tabs; find selects, clear empties. */
@RunWith(XvfbRunner.class)
public class LogWindowJobTest {

	@Test(timeout = 60000)
	public void findAgainSelectsNextMatch() throws Exception {
		L.initLog();
		edt(() -> {
			L.setLogWindowVisible(true);
			return null;
		});
		LogWindow w = window(LogWindow.class, null);
		MTextArea out = edt(() -> all(w, MTextArea.class)).get(0);
		L.info("G1 again one");
		L.info("G1 again two");
		await(() -> out.getText().contains("G1 again two"));
		int second = edt(() -> out.getText().lastIndexOf("G1 again")).intValue();
		edt(() -> {
			out.setCaretPosition(0);
			return null;
		});
		// 查找 twice with the same keyword: the second search goes on to the next line's match
		for (int k = 0; k < 2; k++) {
			click(button(w, "查找"));
			MTextFieldDialog d = window(MTextFieldDialog.class, "请输入关键字");
			edt(() -> {
				all(d, MTextField.class).get(0).setText("G1 again");
				return null;
			});
			click(button(d, "确定"));
			await(() -> !d.isShowing() && "G1 again".equals(out.getSelectedText()));
		}
		await(() -> out.getSelectionStart() == second);
	}

	@Test(timeout = 60000)
	public void initLogOpensWindowShowingLogLines() throws Exception {
		L.initLog();
		assertTrue(L.logWin instanceof LogWindow);
		edt(() -> {
			L.setLogWindowVisible(true);
			return null;
		});
		LogWindow w = window(LogWindow.class, null);
		List<MTextArea> areas = edt(() -> all(w, MTextArea.class));
		assertEquals(2, areas.size());
		MTextArea out = areas.get(0), err = areas.get(1);
		L.info("G1 info line");
		System.err.println("G1 error line");
		await(() -> out.getText().contains("G1 info line") && err.getText().contains("G1 error line"));
		assertEquals("each line once", 1, edt(() -> out.getText().split("G1 info line", -1).length - 1).intValue());

		// find searches forward from the caret: the user clicks at the top, then 查找
		edt(() -> {
			out.setCaretPosition(0);
			return null;
		});
		click(button(w, "查找"));
		MTextFieldDialog d = window(MTextFieldDialog.class, "请输入关键字");
		edt(() -> {
			all(d, MTextField.class).get(0).setText("info line");
			return null;
		});
		click(button(d, "确定"));
		await(() -> "info line".equals(out.getSelectedText()));

		click(button(w, "清空"));
		await(() -> out.getText().isEmpty());
	}

}
