package com.lordator.msc.common.util;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;

import com.lordator.common.gui.XvfbRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;
import org.junit.runner.RunWith;

/** SmileMap's window shows each emoticon of its table, read from resource/ of the folder it starts in. */
@RunWith(XvfbRunner.class)
public class SmileMapJobTest {

	@Test(timeout = 60000)
	public void showsEveryEmoticon() throws Exception {
		File art = new File("resource");
		if (!art.exists())
			Files.createSymbolicLink(art.toPath(), new File(System.getProperty("xvfb.top"), "resource").toPath());
		SmileMap.main(new String[0]);
		JFrame f = window(JFrame.class, null);
		List<JLabel> labels = edt(() -> all(f, JLabel.class));
		assertEquals(76, labels.size());
		for (JLabel l : labels) {
			Icon icon = edt(l::getIcon);
			assertEquals(l.getText(), 19, icon == null ? 0 : icon.getIconWidth());
		}
		assertEquals("1:/15", SmileMap.formatMsgData("I (L) you")[1]);
		edt(() -> {
			f.dispose();
			return null;
		});
	}

	@Test(timeout = 60000)
	public void iconByEmoticonText() throws Exception {
		File art = new File("resource");
		if (!art.exists())
			Files.createSymbolicLink(art.toPath(), new File(System.getProperty("xvfb.top"), "resource").toPath());
		Icon icon = SmileMap.getIconByMsg(":)");
		assertEquals(19, icon == null ? 0 : icon.getIconWidth());
	}
}
